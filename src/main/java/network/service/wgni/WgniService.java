/*
 * Runs the account login flow against the credential API and turns raw responses into token
 * objects or WgniError exceptions. login and continueLogin each fetch a challenge, solve its pow
 * through the ChallengeResolver, post with the session cookie, then follow the Location header to
 * fetch the token; getToken1 does a similar post-then-follow for a second kind of token. Instance
 * fields filled during login keep the cookie, credentials and pow, so getOAuthToken can resend
 * them with a second-factor code and depends on a login having passed its challenge step first.
 * login, continueLogin and getToken1 retry through RetryWithDelay, and only the first two
 * subscribe on the io scheduler.
 */
package network.service.wgni;

import android.text.TextUtils;

import okio.Buffer;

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

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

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

   /**
    * Not final because rebuildOnClusterChanged replaces it. The transformer lambdas read this
    * field when they run, not when the chain is assembled.
    */
   WgniApi wgniApi;
   private Gson gson;
   private ChallengeResolver challengeResolver;
   private ParamProvider paramProvider;

   /**
    * Shared login state: ResolvePowChallengeTransformer sets it and getOAuthToken reads it to
    * resend the same cookie, credentials and pow. It holds empty strings and zero until a login
    * has run.
    */
   String wgniSessionCookie = "";
   String username = "";
   String password = "";
   String clientId = "";
   long pow = 0L;

   private static final String TOKEN_SUBSTRING = "token/";

   /**
    * The API is built before paramProvider is stored, which is why build receives the provider as
    * an argument rather than reading the field.
    */
   public WgniService(ChallengeResolver challengeResolver, ParamProvider paramProvider) {
      wgniApi = build(paramProvider);
      this.challengeResolver = challengeResolver;
      this.paramProvider = paramProvider;
      gson = new GsonBuilder().create();
   }

   /**
    * The base URL is read from paramProvider each time this runs, and every request passes through
    * the logging interceptor and the UserAgentInterceptor.
    */
   private WgniApi build(ParamProvider paramProvider) {
      OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor.create(TAG))
            .addInterceptor(new UserAgentInterceptor(paramProvider))
            .build();

      return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(paramProvider.provideWgniBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(WgniApi.class);
   }

   /**
    * Re-reads the base URL from paramProvider, so calls made afterwards go to the changed host.
    */
   public void rebuildOnClusterChanged() {
      wgniApi = build(paramProvider);
   }

   /**
    * Emits an OAuthTokenResponse on a 200, or a TwoFactorResponse when a 400 error body mentions
    * twofactor_token; both are handled as OAuthResponse. Any other status becomes a parseError
    * exception. Because retryWhen sits after this, every failure, a rejected password included,
    * restarts the whole chain from the challenge fetch.
    */
   public Observable<OAuthResponse> login(String email, String password, String clientId) {
      return wgniApi.getPowChallenge()
            .compose(new ResolvePowChallengeTransformer(email, password, clientId))
            .compose(new RetrieveOAuthTokenTransformer())
            .flatMap(oAuthTokenResponseResponse -> {
               if (oAuthTokenResponseResponse.code() == 200)
                  return Observable.just(oAuthTokenResponseResponse.body());
               else if (oAuthTokenResponseResponse.code() == 400 && oAuthTokenResponseResponse.errorBody() != null) {
                  return handleTwoFactorToken(oAuthTokenResponseResponse);
               }

               return Observable.error(parseError(oAuthTokenResponseResponse.errorBody(), oAuthTokenResponseResponse.code()));
            })
            .retryWhen(new RetryWithDelay(RETRY_COUNT, REQUEST_DELAY_SECONDS))
            .subscribeOn(Schedulers.io());
   }

   /**
    * Posts twoFAToken as the access token together with exchangeCode, using a fresh challenge, to
    * obtain a long-lived token. Unlike login it writes none of the shared fields, and any status
    * other than 200 becomes an error.
    */
   public Observable<OAuthTokenResponse> continueLogin(String twoFAToken,
                                              String clientId, String exchangeCode) {

      return wgniApi.getPowChallenge()
            .compose(new ResolvePowChallengeTransformer2(twoFAToken,
                  clientId, exchangeCode))
            .compose(new RetrieveOAuthTokenTransformer())
            .flatMap(oAuthTokenResponseResponse -> {
               if (oAuthTokenResponseResponse.code() == 200)
                  return Observable.just(oAuthTokenResponseResponse.body());
               return Observable.error(parseError(oAuthTokenResponseResponse.errorBody(), oAuthTokenResponseResponse.code()));
            })
            .retryWhen(new RetryWithDelay(RETRY_COUNT, REQUEST_DELAY_SECONDS))
            .subscribeOn(Schedulers.io());
   }

   /**
    * The error body is cloned before string() consumes it, so parseError can still read a copy. A
    * body whose text is empty or lacks twofactor_token, or that fails to read, becomes a WgniError
    * exception instead of a TwoFactorResponse.
    */
   private Observable<? extends OAuthResponse> handleTwoFactorToken(
         Response<OAuthTokenResponse> oAuthTokenResponseResponse) {
      ResponseBody errorBody = cloneResponseBody(oAuthTokenResponseResponse);
      try {
         String errorBodyAsString = oAuthTokenResponseResponse.errorBody().string();
         ResponseBody responseBodyCopy = cloneResponseBody(oAuthTokenResponseResponse);

         if (TextUtils.isEmpty(errorBodyAsString) || !errorBodyAsString.contains(KEY_TWO_FACTOR_TOKEN)) {
            return Observable.error(parseError(errorBody, oAuthTokenResponseResponse.code()));
         }
         // Gson maps the whole 400 body onto TwoFactorResponse.
         return Observable.just(gson.fromJson(errorBodyAsString, TwoFactorResponse.class));
      } catch (IOException e) {
         e.printStackTrace();
         return Observable.error(parseError(errorBody, oAuthTokenResponseResponse.code()));
      }
   }

   /**
    * Sends the second-factor code with the cookie, credentials and pow stored by the last login,
    * then follows the Location header to fetch the token. No retry and no scheduler are applied
    * here, so it runs on the subscriber's thread.
    */
   public Observable<OAuthTokenResponse> getOAuthToken(String twoFAToken, String twoFACode) {

      // The choice depends only on length: "123456" goes as otp_code, while an eight-character
      // code goes as backup_code. A null code throws here, before any request is made.
      boolean isOTPCode = twoFACode.length() == OTP_CODE_LENGTH;

      Observable<Response<OAuthTokenResponse>> getRequest = isOTPCode ?
            wgniApi.getOAuthTokenViaOtpCode(wgniSessionCookie, GRANT_TYPE_BASIC, SCOPE,
                  username, password, clientId, pow, twoFAToken, twoFACode) :
            wgniApi.getOAuthTokenViaBackupCode(wgniSessionCookie, GRANT_TYPE_BASIC, SCOPE,
                  username, password, clientId, pow, twoFAToken, twoFACode);

      return getRequest
            .compose(new RetrieveOAuthTokenTransformer())
            .flatMap(oAuthTokenResponseResponse -> {
               if (oAuthTokenResponseResponse.code() == 200)
                  return Observable.just(oAuthTokenResponseResponse.body());
               return Observable.error(parseError(oAuthTokenResponseResponse.errorBody(), oAuthTokenResponseResponse.code()));
            });

   }

   /**
    * Uses xmppToken as the access token with the xmppcs purpose, then follows the Location header
    * to fetch the resulting token.
    */
   public Observable<Token1Response> getToken1(String xmppToken) {
      return wgniApi.requestToken1(REQUESTED_FOR_XMPPCS, xmppToken)
            .compose(new RetrieveToken1Transformer())
            .flatMap(token1Response -> {
               if (token1Response.code() == 200)
                  return Observable.just(token1Response.body());
               return Observable.error(parseError(token1Response.errorBody(), token1Response.code()));
            })
            .retryWhen(new RetryWithDelay(RETRY_COUNT, REQUEST_DELAY_SECONDS));
   }

   /**
    * Builds the exception for a failed response from its JSON error body and stamps the HTTP
    * status on it. If reading or mapping the body throws, a bare WgniError that carries only the
    * status is used instead.
    */
   private Exception parseError(ResponseBody responseBody, int errorCode) {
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
   private ResponseBody cloneResponseBody(Response oAuthTokenResponseResponse) {
      // Clones the source's in-memory buffer, so the copy holds the bytes buffered at this point
      // while the original source is left unread; content type and length are carried over.
      ResponseBody responseBody = oAuthTokenResponseResponse.errorBody();
      Buffer responseSourceImp = responseBody.source().buffer().clone();

      return ResponseBody.create(responseBody.contentType(), responseBody.contentLength(), responseSourceImp);
   }

   /* package */ final String getWgniSessionCookie(Response<?> response) {
      Headers headers = response.headers();
      // Names are lower-cased into a case-insensitive map so that set-cookie matches however the
      // server spells it. Repeated headers with the same name collect into one list.
      Map<String, List<String>> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
      for (int i = 0, size = headers.size(); i < size; i++) {
         String name = headers.name(i).toLowerCase(Locale.US);

         List<String> values = result.get(name);
         if (values == null) {
            values = new ArrayList<>(2);
            result.put(name, values);
         }
         values.add(headers.value(i));
      }

      // Returns the whole first set-cookie value that starts with wgni_sessionid, attributes
      // included, or the Queryable default when none matches.
      List<String> cookies = result.get(COOKIE_HEADER);
      //noinspection unchecked
      return Queryable.from(cookies).firstOrDefault(s -> s.startsWith(WGNI_SESSION_COOKIE));
   }

   /* package */ final long resolvePow(PowChallengeResponse.Pow challengeResponse) {
      // Unpacks the challenge into the resolver's arguments, taking version, resource and
      // extension from the nested algorithm object.
      return challengeResolver.resolve(challengeResponse.getAlgorithm().getVersion(),
            challengeResponse.getComplexity(),
            challengeResponse.getTimestamp(),
            challengeResponse.getAlgorithm().getResource(),
            challengeResponse.getAlgorithm().getExtension(),
            challengeResponse.getRandomString()
      );
   }

   private String getToken(Response<?> response) {
      String location = response.headers().get(LOCATION_HEADER);
      if (location != null) {
         return location.substring(location.indexOf(TOKEN_SUBSTRING) + TOKEN_SUBSTRING.length(), location.length() - 1);
      }
      return "";
   }

   /**
    * The constructor writes the credentials into the outer fields at once, when the chain is
    * assembled, before any request runs. On a 200 challenge it stores the cookie and the solved
    * pow in the outer fields and then posts the credentials. Any other status is passed on as an
    * error Response, so later stages see the original code and body.
    */
   class ResolvePowChallengeTransformer implements Observable.Transformer<Response<PowChallengeResponse>, Response<Void>> {

      ResolvePowChallengeTransformer(String email, String password, String clientId) {
         WgniService.this.username = email;
         WgniService.this.password = password;
         WgniService.this.clientId = clientId;
      }

      @Override
      public Observable<Response<Void>> call(Observable<Response<PowChallengeResponse>> observable) {
         return observable.flatMap(responseResponse -> {
            if (responseResponse.code() == 200) {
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
               return Observable.just(Response.error(responseResponse.code(), responseResponse.errorBody()));
            }
         });
      }
   }


   /**
    * Handles the challenge the same way as the first transformer, but keeps its inputs in its own
    * fields and writes no outer state. What getOAuthToken resends therefore stays as the last
    * login left it.
    */
   class ResolvePowChallengeTransformer2 implements Observable.Transformer<Response<PowChallengeResponse>, Response<Void>> {

      private String token;
      private String clientId;
      private String exchangeCode;

      ResolvePowChallengeTransformer2(String token, String clientId, String exchangeCode) {
         this.token = token;
         this.clientId = clientId;
         this.exchangeCode = exchangeCode;
      }

      @Override
      public Observable<Response<Void>> call(Observable<Response<PowChallengeResponse>> observable) {
         return observable.flatMap(responseResponse -> {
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
               return Observable.just(Response.error(responseResponse.code(), responseResponse.errorBody()));
            }
         });
      }
   }


   /**
    * Follows the Location header of any 2xx response with a GET to fetch the token. Non-2xx
    * responses, including those forwarded by earlier stages, pass through with their code and
    * error body. It is declared on the raw Response type so it accepts both Response<Void> and
    * Response<OAuthTokenResponse> upstreams.
    */
   class RetrieveOAuthTokenTransformer implements Observable.Transformer<Response, Response<OAuthTokenResponse>> {
      @Override
      public Observable<Response<OAuthTokenResponse>> call(Observable<Response> observable) {
         return observable.flatMap(responseResponse -> {
            if (responseResponse.isSuccessful()) {
               String location = responseResponse.headers().get(LOCATION_HEADER);
               return wgniApi.getOAuthToken(location);
            } else {
               //noinspection ConstantConditions
               return Observable.just(Response.error(responseResponse.code(), responseResponse.errorBody()));
            }
         });
      }
   }

   /**
    * Does the same follow-the-Location step for the token1 request.
    */
   class RetrieveToken1Transformer implements Observable.Transformer<Response<Void>, Response<Token1Response>> {
      @Override
      public Observable<Response<Token1Response>> call(Observable<Response<Void>> observable) {
         return observable.flatMap(responseResponse -> {
            if (responseResponse.isSuccessful()) {
               String location = responseResponse.headers().get(LOCATION_HEADER);

               return wgniApi.getToken1(location);
            } else {
               //noinspection ConstantConditions
               return Observable.just(Response.error(responseResponse.code(), responseResponse.errorBody()));
            }
         });
      }
   }

   /**
    * Pairs each upstream error with a counter from 1 to maxRetries. With maxRetries 3, errors 1
    * and 2 each emit after a delay-second wait, which makes retryWhen resubscribe. Error 3 is
    * re-emitted and ends the chain, so at most three attempts run.
    */
   class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
      int maxRetries;
      long delay; //seconds

      RetryWithDelay(int maxRetries, long delay) {
         this.maxRetries = maxRetries;
         this.delay = delay;
      }

      @Override
      public Observable<?> call(Observable<? extends Throwable> observable) {
         return Observable.zip(observable, Observable.range(1, maxRetries), new Func2<Throwable, Integer, Observable>() {
            @Override
            public Observable call(Throwable throwable, Integer retryCount) {
               if (retryCount < maxRetries) {
                  return Observable.just(0L).delay(delay, TimeUnit.SECONDS);
               }
               return Observable.error(throwable);
            }
         }).flatMap(new Func1<Observable, Observable<?>>() {
            @Override
            public Observable<?> call(Observable observable) {
               return observable;
            }
         });
      }
   }
}
