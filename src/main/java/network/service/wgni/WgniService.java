package network.service.wgni;

import android.text.TextUtils;

import c.f;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.innahema.collections.query.queriables.Queryable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import network.interceptor.LoggingInterceptor;
import network.interceptor.ParamProvider;
import network.interceptor.UserAgentInterceptor;
import network.service.wgni.entity.OAuthResponse;
import network.service.wgni.entity.OAuthTokenResponse;
import network.service.wgni.entity.PowChallengeResponse;
import network.service.wgni.entity.Token1Response;
import network.service.wgni.entity.TwoFactorResponse;
import network.service.wgni.entity.WgniError;

import okhttp3.ag;
import okhttp3.ar;
import okhttp3.at;
import okhttp3.bf;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.b.g;
import rx.g.a_2;
import rx.m;
import rx.p;

public class WgniService {
   private static final String TAG = "@@_Retro_Wgni";
   private static final String LOCATION_HEADER = "Location";
   private static final String COOKIE_HEADER = "set-cookie";
   private static final String WGNI_SESSION_COOKIE = "wgni_sessionid";
   private static final String REQUESTED_FOR_XMPPCS = "xmppcs";

   private static final String GRANT_TYPE_ACCESS_TOKEN = "urn:galderex:params:oauth:grant-type:access-token";
   private static final String GRANT_TYPE_BASIC = "urn:galderex:params:oauth:grant-type:basic";
   private static final String SCOPE = "account.credentials.oauth_long_lived_token.create";

   private static final long REQUEST_DELAY_SECONDS = 2L;
   private static final int RETRY_COUNT = 3;
   private static final int OTP_CODE_LENGTH = 6;
   private static final String KEY_TWO_FACTOR_TOKEN = "twofactor_token";

   WgniApi wgniApi;
   private Gson gson;
   private ChallengeResolver challengeResolver;
   private ParamProvider paramProvider;

   String wgniSessionCookie = "";
   String username = "";
   String password = "";
   String clientId = "";
   long pow = 0L;

   private static final String TOKEN_SUBSTRING = "token/";

   public WgniService(ChallengeResolver challengeResolver, ParamProvider paramProvider) {
      wgniApi = build(paramProvider);
      this.challengeResolver = challengeResolver;
      this.paramProvider = paramProvider;
      gson = new GsonBuilder().create();
   }

   /**
    * The WGNI client has no explicit timeouts and adds the user agent from paramProvider.
    */
   private WgniApi build(ParamProvider paramProvider) {
      ar okHttpClient = new at()
            .a(LoggingInterceptor.create(TAG))
            .a(new UserAgentInterceptor(paramProvider))
            .a();

      return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(paramProvider.provideWgniBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(WgniApi.class);
   }

   /**
    * The base URL comes from paramProvider, so the client must be rebuilt after the realm changes.
    */
   public void rebuildOnClusterChanged() {
      wgniApi = build(paramProvider);
   }

   public m<OAuthResponse> login(String email, String password, String clientId) {
      return wgniApi.getPowChallenge()
            .a(new ResolvePowChallengeTransformer(email, password, clientId))
            .a(new RetrieveOAuthTokenTransformer())
            .b(oAuthTokenResponseResponse -> {
               // 200 gives the token; 400 may mean two-factor is needed; any other code becomes an
               // error.
               if (oAuthTokenResponseResponse.code() == 200)
                  return m.a(oAuthTokenResponseResponse.body());
               else if (oAuthTokenResponseResponse.code() == 400 && oAuthTokenResponseResponse.errorBody() != null) {
                  return handleTwoFactorToken(oAuthTokenResponseResponse);
               }

               return m.a(parseError(oAuthTokenResponseResponse.errorBody(), oAuthTokenResponseResponse.code()));
            })
            .e(new RetryWithDelay(RETRY_COUNT, REQUEST_DELAY_SECONDS))
            .b(a_2.c());
   }

   public m<OAuthTokenResponse> continueLogin(String twoFAToken,
                                              String clientId, String exchangeCode) {

      return wgniApi.getPowChallenge()
            .a(new ResolvePowChallengeTransformer2(twoFAToken,
                  clientId, exchangeCode))
            .a(new RetrieveOAuthTokenTransformer())
            .b(oAuthTokenResponseResponse -> {
               if (oAuthTokenResponseResponse.code() == 200)
                  return m.a(oAuthTokenResponseResponse.body());
               return m.a(parseError(oAuthTokenResponseResponse.errorBody(), oAuthTokenResponseResponse.code()));
            })
            .e(new RetryWithDelay(RETRY_COUNT, REQUEST_DELAY_SECONDS))
            .b(a_2.c());
   }

   private m<? extends OAuthResponse> handleTwoFactorToken(
         Response<OAuthTokenResponse> oAuthTokenResponseResponse) {
      // The error body can be read once, so this copy is taken before string() consumes it and is
      // what parseError reads on failure.
      bf errorBody = cloneResponseBody(oAuthTokenResponseResponse);
      try {
         String errorBodyAsString = oAuthTokenResponseResponse.errorBody().string();
         // This second copy is never read.
         bf responseBodyCopy = cloneResponseBody(oAuthTokenResponseResponse);

         // A 400 whose body lacks the twofactor_token key is treated as a plain error, not a
         // two-factor prompt.
         if (TextUtils.isEmpty(errorBodyAsString) || !errorBodyAsString.contains(KEY_TWO_FACTOR_TOKEN)) {
            return m.a(parseError(errorBody, oAuthTokenResponseResponse.code()));
         }
         return m.a(gson.fromJson(errorBodyAsString, TwoFactorResponse.class));
      } catch (IOException e) {
         e.printStackTrace();
         return m.a(parseError(errorBody, oAuthTokenResponseResponse.code()));
      }
   }

   public m<OAuthTokenResponse> getOAuthToken(String twoFAToken, String twoFACode) {

      // Exactly 6 characters selects the OTP endpoint; any other length is sent as a backup code.
      boolean isOTPCode = twoFACode.length() == OTP_CODE_LENGTH;

      // This path has no retry and no scheduler, unlike login and continueLogin.
      m<Response<OAuthTokenResponse>> getRequest = isOTPCode ?
            wgniApi.getOAuthTokenViaOtpCode(wgniSessionCookie, GRANT_TYPE_BASIC, SCOPE,
                  username, password, clientId, pow, twoFAToken, twoFACode) :
            wgniApi.getOAuthTokenViaBackupCode(wgniSessionCookie, GRANT_TYPE_BASIC, SCOPE,
                  username, password, clientId, pow, twoFAToken, twoFACode);

      return getRequest
            .a(new RetrieveOAuthTokenTransformer())
            .b(oAuthTokenResponseResponse -> {
               if (oAuthTokenResponseResponse.code() == 200)
                  return m.a(oAuthTokenResponseResponse.body());
               return m.a(parseError(oAuthTokenResponseResponse.errorBody(), oAuthTokenResponseResponse.code()));
            });

   }

   public m<Token1Response> getToken1(String xmppToken) {
      return wgniApi.requestToken1(REQUESTED_FOR_XMPPCS, xmppToken)
            .a(new RetrieveToken1Transformer())
            .b(token1Response -> {
               if (token1Response.code() == 200)
                  return m.a(token1Response.body());
               return m.a(parseError(token1Response.errorBody(), token1Response.code()));
            })
            .e(new RetryWithDelay(RETRY_COUNT, REQUEST_DELAY_SECONDS));
   }

   /**
    * Never throws: if the body is missing or not valid JSON, the error carries only the HTTP code.
    */
   private Exception parseError(bf responseBody, int errorCode) {
      try {
         WgniError wgniError = gson.fromJson(responseBody.charStream(), WgniError.class);
         wgniError.setErrorCode(errorCode);
         return wgniError.getWgniException();
      } catch (Exception e) {
         return new WgniError(errorCode).getWgniException();
      }
   }

   /**
    * We want to clone ResponseBody, because {#Response.errorBody()} can be consumed only once.
    *
    * @param oAuthTokenResponseResponse <Response> object
    * @return cloned <ResponseBody> object
    */
   private bf cloneResponseBody(Response oAuthTokenResponseResponse) {
      bf responseBody = oAuthTokenResponseResponse.errorBody();
      // Reads the whole body into a buffer and returns a copy of it, so the original source stays
      // readable.
      f responseSourceImp = responseBody.source().a().t();

      return bf.create(responseBody.contentType(), responseBody.contentLength(), responseSourceImp);
   }

   /* package */ final String getWgniSessionCookie(Response<?> response) {
      ag headers = response.headers();
      // Case-insensitive keys let "Set-Cookie" match COOKIE_HEADER whatever case the server used.
      Map<String, List<String>> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
      for (int i = 0, size = headers.a.length / 2; i < size; i++) {
         String name = headers.a(i).toLowerCase(Locale.US);

         List<String> values = result.get(name);
         if (values == null) {
            values = new ArrayList<>(2);
            result.put(name, values);
         }
         values.add(headers.b(i));
      }

      List<String> cookies = result.get(COOKIE_HEADER);
      //noinspection unchecked
      return Queryable.from(cookies).firstOrDefault(s -> s.startsWith(WGNI_SESSION_COOKIE));
   }

   /* package */ final long resolvePow(PowChallengeResponse.Pow challengeResponse) {
      return challengeResolver.resolve(challengeResponse.getAlgorithm().getVersion(),
            challengeResponse.getComplexity(),
            challengeResponse.getTimestamp(),
            challengeResponse.getAlgorithm().getResource(),
            challengeResponse.getAlgorithm().getExtension(),
            challengeResponse.getRandomString()
      );
   }

   /**
    * Takes the text after "token/" and drops the last character of the Location, e.g.
    * ".../token/abc/" gives "abc".
    */
   private String getToken(Response<?> response) {
      String location = response.headers().a(LOCATION_HEADER);
      if (location != null) {
         return location.substring(location.indexOf(TOKEN_SUBSTRING) + TOKEN_SUBSTRING.length(), location.length() - 1);
      }
      return "";
   }

   /**
    * Writes the credentials into the enclosing service at construction, not at subscription, so a
    * second login overwrites the first one's username, password and client id.
    */
   class ResolvePowChallengeTransformer implements p<Response<PowChallengeResponse>, Response<Void>> {

      ResolvePowChallengeTransformer(String email, String password, String clientId) {
         WgniService.this.username = email;
         WgniService.this.password = password;
         WgniService.this.clientId = clientId;
      }

      @Override
      public m<Response<Void>> call(m<Response<PowChallengeResponse>> observable) {
         return observable.b(responseResponse -> {
            if (responseResponse.code() == 200) {
               // Stored in the fields so a later two-factor call can resend the same cookie and
               // proof of work with the code.
               wgniSessionCookie = getWgniSessionCookie(responseResponse);
               pow = resolvePow(responseResponse.body().getPow());
               //noinspection ConstantConditions
               return wgniApi.requestOAuthToken(wgniSessionCookie,
                     GRANT_TYPE_BASIC,
                     SCOPE,
                     username,
                     password,
                     clientId,
                     pow
               );
            } else {
               //noinspection ConstantConditions
               return m.a(Response.error(responseResponse.code(), responseResponse.errorBody()));
            }
         });
      }
   }


   /**
    * Unlike the first transformer, this one keeps its inputs and the cookie and proof of work
    * locally, so it does not touch the shared login state.
    */
   class ResolvePowChallengeTransformer2 implements p<Response<PowChallengeResponse>, Response<Void>> {

      private String token;
      private String clientId;
      private String exchangeCode;

      ResolvePowChallengeTransformer2(String token, String clientId, String exchangeCode) {
         this.token = token;
         this.clientId = clientId;
         this.exchangeCode = exchangeCode;
      }

      @Override
      public m<Response<Void>> call(m<Response<PowChallengeResponse>> observable) {
         return observable.b(responseResponse -> {
            if (responseResponse.code() == 200) {
               //noinspection ConstantConditions
               return wgniApi.requestLongLivedOAuthToken(
                     getWgniSessionCookie(responseResponse),
                     GRANT_TYPE_ACCESS_TOKEN,
                     token,
                     exchangeCode,
                     clientId,
                     resolvePow(responseResponse.body().getPow())
               );
            } else {
               //noinspection ConstantConditions
               return m.a(Response.error(responseResponse.code(), responseResponse.errorBody()));
            }
         });
      }
   }


   /**
    * Follows a success's Location header with a GET to fetch the token; a non-success response is
    * passed on unchanged as an error Response.
    */
   class RetrieveOAuthTokenTransformer implements p<Response, Response<OAuthTokenResponse>> {
      @Override
      public m<Response<OAuthTokenResponse>> call(m<Response> observable) {
         return observable.b(responseResponse -> {
            if (responseResponse.isSuccessful()) {
               String location = responseResponse.headers().a(LOCATION_HEADER);
               return wgniApi.getOAuthToken(location);
            } else {
               //noinspection ConstantConditions
               return m.a(Response.error(responseResponse.code(), responseResponse.errorBody()));
            }
         });
      }
   }

   /**
    * Same pattern as the OAuth transformer, for the token1 endpoint.
    */
   class RetrieveToken1Transformer implements p<Response<Void>, Response<Token1Response>> {
      @Override
      public m<Response<Token1Response>> call(m<Response<Void>> observable) {
         return observable.b(responseResponse -> {
            if (responseResponse.isSuccessful()) {
               String location = responseResponse.headers().a(LOCATION_HEADER);

               return wgniApi.getToken1(location);
            } else {
               //noinspection ConstantConditions
               return m.a(Response.error(responseResponse.code(), responseResponse.errorBody()));
            }
         });
      }
   }

   /**
    * Retries a failed stream up to maxRetries times, waiting delay seconds each time; the error
    * after the last retry is passed on.
    */
   class RetryWithDelay implements rx.b.f<m<? extends Throwable>, m<?>> {
      int maxRetries;
      long delay; //seconds

      RetryWithDelay(int maxRetries, long delay) {
         this.maxRetries = maxRetries;
         this.delay = delay;
      }

      @Override
      public m<?> call(m<? extends Throwable> observable) {
         // Pairs each error with a count from the range of size maxRetries; once the range ends,
         // further errors are not retried.
         return m.a(observable, m.a(maxRetries), new g<Throwable, Integer, m>() {
            @Override
            public m call(Throwable throwable, Integer retryCount) {
               if (retryCount < maxRetries) {
                  return m.a(0L).b(delay, TimeUnit.SECONDS);
               }
               return m.a(throwable);
            }
         }).b(new rx.b.f<m, m<?>>() {
            @Override
            public m<?> call(m observable) {
               return observable;
            }
         });
      }
   }
}
