/*
 * Static entry points for signing in and out, checking whether a user is signed in, and storing
 * the signed-in credential. Login and logout build request objects and send them through execute,
 * which makes a fresh provider and sends an uncached POST. A login success stores the credential
 * together with the cluster that was selected when the request was sent, and only then tells the
 * caller. Credential reads go through CredentialDB; any exception is logged and swallowed, so
 * callers just see a null credential.
 */
package wgn.api.authorization;

import android.content.Context;

import wgn.api.persistence.CredentialDB;
import wgn.api.provider.BaseProvider;
import wgn.api.provider.ClusterManager;
import wgn.api.request.ApiMode;
import wgn.api.request.LoginRequest;
import wgn.api.request.LogoutRequest;
import wgn.api.request.RequestInfo;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.ResponseCacheStrategy;
import wgn.api.request.parsers.LoginParser;
import wgn.api.utils.Logger;
import wgn.api.wotobject.Cluster;

public class AuthorizationProvider extends BaseProvider {
	
	/**
	 * Tag used on every Logger.e call in this class.
	 */
	static final String LOG = AuthorizationProvider.class.getSimpleName();
	
	private static final String API_NAME = "wot";
	private final static String METHOD = "/auth/login/";
    
	/**
	 * Always builds the URL in PROD mode, from the fixed API name, the login method path and the
	 * caller's expiry value.
	 */
	public static String getAuthUrl(Cluster cluster, long expiresAt) {
		return ApiMode.from("PROD").getAuthUrl(cluster, API_NAME, METHOD, expiresAt);
	}
	
	/**
	 * A failure while clearing is logged but not rethrown, so callers can't tell whether the
	 * credential was actually removed.
	 */
	public static void clearCredential(Context ctx)
	{
	    try
	    {
	        CredentialDB.getInstance(ctx).clearCredential();
	    }
	    catch (Exception e)
	    {
	        Logger.e(LOG, e);
	    }
	}
	
	/**
	 * Returns null both when nothing is stored and when the lookup throws, and callers can't tell
	 * these two cases apart.
	 */
	private static Credential getCredential(Context ctx)
	{
	    Credential creds = null;
	    
	    try
	    {
	        creds = CredentialDB.getInstance(ctx).getCredential();
	    }
	    catch (Exception e)
	    {
	        Logger.e(LOG, e);
	    }
	    
	    return creds;
	}
	
	/**
	 * Null when no credential can be read; otherwise the cluster that was saved with the login.
	 */
	public static Cluster getAuthCluster(Context ctx)
	{
	    Cluster result = null;
	    Credential creds = getCredential(ctx);
	    
	    if (creds != null)
	    {
                result = creds.getCluster();
	    }
	    
	    return result;
	    
	}
	
	/**
	 * Answers synchronously on the caller's thread by calling exactly one of the two listener
	 * methods. The check only tests that the token, account id and expiry are present; it never
	 * compares expiresAt with the current time.
	 */
	public static void isAuthorized(Context ctx, AuthorizationCheckListener listener) {
	    Credential credentials = getCredential(ctx);

	    // Without a credential, accessToken stays null, so the check below sends the caller to
	    // isNotAuthorized whatever these defaults hold.
	    Long accountId = 0L;
	    Long expiresAt = 0L;
	    
	    String accessToken = null;
	    
	    if (credentials != null) {
	        accessToken = credentials.getAccessToken();
	        expiresAt = credentials.getExpiresAt();
	        accountId = credentials.getAccountId();
	    }
	    
        if (accessToken == null || expiresAt == null || accountId == null)
        {
            // Logs only when a credential exists but is missing a field; the plain signed-out case
            // passes without a log. The expiry is multiplied by 1000 so it can be read beside the
            // millisecond clock value.
            if (credentials != null)
            {
                // The token itself is masked so it never reaches the log
                Logger.e(LOG, new IllegalStateException("AccessToken = " + (accessToken != null ? "***" : null) + ", AccountId = " + accountId +
                 ", ExpiresAt = " + (expiresAt != null ? Long.valueOf(expiresAt * 1000) : null) + ", Current time = " + System.currentTimeMillis()));
            }
        
	        listener.isNotAuthorized();
	    }
	    else
	    {
	        listener.isAuthorized(credentials.getCluster(), accountId);
	    }
	}
	
	/**
	 * If reading the stored token throws, for example because getCredential() gives null and the
	 * chained call fails, the error is logged and the logout request is still sent with a null
	 * token.
	 */
	public static void logout(Context context, String applicationId, final LogoutListener listener) {
	    String accessToken = null;
		try {
			accessToken = CredentialDB.getInstance(context).getCredential().getAccessToken();
		} catch (Exception e) {
			Logger.e(LOG, e);
		}
		// The locally stored credential is left in place here; removing it is the job of
		// clearCredential.
		final LogoutRequest logoutRequest = new LogoutRequest(applicationId, accessToken);
		execute(context, logoutRequest, new RequestListener<LogoutRequest, Boolean>() {
			
			@Override
			public void onStart(LogoutRequest request) {
				
			}
			
			@Override
			public void onProgress(LogoutRequest request, int bytesProgress) {
				
			}
			
			@Override
			public void onFinish(LogoutRequest request, Boolean response) {
				// Reports success whatever Boolean the response holds.
				listener.onLogoutSuccess();
			}
			
			@Override
			public void onError(LogoutRequest request, WGNApiError error) {
				listener.onLogoutError();
			}
		});
	}

    /**
     * Each validation only logs; none of them stops the save, so an invalid credential is still
     * written.
     */
    public static void saveCredential(Context ctx, long accountId, String nickname, String accessToken, long expiresAt, Cluster cluster) {
        if (accountId == 0) {
            Logger.e(LOG, new IllegalStateException("AuthorizationProvider#saveCredential() accountId == 0"));
        }
        
        if (nickname == null || nickname.length() == 0) {
            Logger.e(LOG, new IllegalStateException("AuthorizationProvider#saveCredential() nickname == null || nickname.isEmpty()"));
        }
        
        if (accessToken == null || accessToken.length() == 0) {
            Logger.e(LOG, new IllegalStateException("AuthorizationProvider#saveCredential() accessToken == null || accessToken.isEmpty()"));
        }
        
        if (cluster == null) {
            Logger.e(LOG, new IllegalStateException("AuthorizationProvider#saveCredential() cluster == null"));
        }

        // The Credential is built even when cluster is null, which can matter to code that later
        // calls getCluster().
        Credential creds = new Credential(accountId, nickname, accessToken, expiresAt, cluster);
        CredentialDB.getInstance(ctx).saveCredential(creds);
    }
	
	public static void login(final Context context, final String applicationId, final String login, 
                             final String password, final AuthorizationListener listener) {
	    // The cluster is captured before the request goes out, so the saved credential records the
	    // cluster in use at send time, even if the selection changes before the reply arrives.
	    final Cluster cluster = ClusterManager.getInstance().retrieveCluster(context);
		LoginParser loginParser = new LoginParser();
		final LoginRequest request = new LoginRequest(applicationId, loginParser, login, password, 0L);
		execute(context, request, new RequestListener<LoginRequest, LoginResponse>() {
			@Override
			public void onStart(LoginRequest request) {
			}

			@Override
			public void onProgress(LoginRequest request, int bytesProgress) {
			}

			@Override
			public void onFinish(LoginRequest request, LoginResponse response) {
			    LoginResponse loginResponse = (LoginResponse)response;
			    // The credential is saved before the listener is told, so a success handler can
			    // read it back straight away.
			    saveCredential (context, loginResponse.getAccountId(), loginResponse.getNickname(), loginResponse.getAccessToken(), loginResponse.getExpiresAt(), cluster);
				listener.onAuthorizationSuccess();
			}

			@Override
			public void onError(LoginRequest request, WGNApiError error) {
				// Nothing is saved or cleared on error.
				listener.onAuthorizationError();
			}
		});
	}

    /**
     * A new provider is made for every call, and each request is sent as a POST with caching
     * turned off for both reading and storing.
     */
    private static void execute(Context context, RequestInfo request, RequestListener listener) {
        AuthorizationProvider provider = new AuthorizationProvider();
        provider.executeRequest(context, RequestMethodType.POST, request, null, ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE, 0, listener);
    }
    
    /**
     * Callback for isAuthorized; accId is the stored account id.
     */
    public interface AuthorizationCheckListener {
        public void isAuthorized(Cluster cluster, long accId);
        public void isNotAuthorized();
    }

	public interface LogoutListener {
		public void onLogoutSuccess();

		public void onLogoutError();
	}

    public interface AuthorizationListener {
        public void onAuthorizationSuccess();

        public void onAuthorizationError();
    }
}
