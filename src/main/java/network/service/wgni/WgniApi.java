/*
 * Retrofit contract for the account credential endpoints. Each method returns an Observable of the
 * raw Retrofit Response, so callers can read status codes, headers and error bodies themselves. A
 * login runs as a chain: fetch a challenge, post the credentials with the solved pow value and the
 * session cookie, then follow the Location header of that POST with one of the @Url GET methods to
 * fetch the token. The four token POSTs share one path and differ only in the form fields they
 * send.
 */
package network.service.wgni;

import network.service.wgni.entity.OAuthTokenResponse;
import network.service.wgni.entity.PowChallengeResponse;
import network.service.wgni.entity.Token1Response;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface WgniApi {

   /**
    * The response carries the challenge body and a set-cookie header, whose session cookie
    * WgniService echoes in the following POST as the Cookie header.
    */
   @GET("/id/api/v2/account/credentials/create/oauth/token/challenge/?type=pow")
   Observable<Response<PowChallengeResponse>> getPowChallenge();

   /**
    * The Void body means only the status and the Location header of this response are used.
    */
   @FormUrlEncoded
   @POST("/id/api/v2/account/credentials/create/oauth/token/?type=pow")
   Observable<Response<Void>> requestOAuthToken(
         @Header("Cookie") String cookie,
         @Field("grant_type") String grantType,
         @Field("scope") String scope,
         @Field("username") String email,
         @Field("password") String password,
         @Field("client_id") String clientId,
         @Field("pow") long pow
   );

   /**
    * Second-factor variant that takes a backup code. WgniService picks it whenever the entered
    * code is not six characters long.
    */
   @FormUrlEncoded
   @POST("/id/api/v2/account/credentials/create/oauth/token/?type=pow")
   Observable<Response<OAuthTokenResponse>> getOAuthTokenViaBackupCode(@Header("Cookie") String cookie,
                                                              @Field("grant_type") String grantType,
                                                              @Field("scope") String scope,
                                                              @Field("username") String email,
                                                              @Field("password") String password,
                                                              @Field("client_id") String clientId,
                                                              @Field("pow") long pow,
                                                              @Field("twofactor_token") String twoFAToken,
                                                              @Field("backup_code") String backupCode);

   @FormUrlEncoded
   @POST("/id/api/v2/account/credentials/create/oauth/token/?type=pow")
   Observable<Response<OAuthTokenResponse>> getOAuthTokenViaOtpCode(@Header("Cookie") String cookie,
                                                           @Field("grant_type") String grantType,
                                                           @Field("scope") String scope,
                                                           @Field("username") String email,
                                                           @Field("password") String password,
                                                           @Field("client_id") String clientId,
                                                           @Field("pow") long pow,
                                                           @Field("twofactor_token") String twoFAToken,
                                                           @Field("otp_code") String otpCode);


   /**
    * Receives the Location value of an earlier POST as a whole URL, which Retrofit resolves
    * against the base URL in place of a fixed path.
    */
   @GET
   Observable<Response<OAuthTokenResponse>> getOAuthToken(@Url String url);

   @FormUrlEncoded
   @POST("/id/api/v2/account/credentials/create/oauth/token/?type=pow")
   Observable<Response<Void>> requestLongLivedOAuthToken(
         @Header("Cookie") String cookie,
         @Field("grant_type") String grantType,
         @Field("access_token") String accessToken,
         @Field("exchange_code") String exchangeCode,
         @Field("client_id") String clientId,
         @Field("pow") long pow
   );


   /**
    * Posts an access token together with the purpose it is requested for. The token itself is
    * fetched afterwards from the returned Location through getToken1.
    */
   @FormUrlEncoded
   @POST("/id/api/v2/account/credentials/create/token1/")
   Observable<Response<Void>> requestToken1(
         @Field("requested_for") String requestedFor,
         @Field("access_token") String accessToken
   );

   /**
    * Follows the Location of requestToken1 in the same way getOAuthToken follows the token POSTs.
    */
   @GET
   Observable<Response<Token1Response>> getToken1(@Url String url);
}
