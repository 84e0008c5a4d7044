package network.service.papi;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The methods of the public game API that go through Retrofit: push notification
 * (un)subscription of the device.
 */
public interface PublicApi {

   /**
    * Both calls send the same three form fields, and application_id is added to the URL by
    * ParamInterceptor. Nothing is sent until the Observable is subscribed.
    */
   @FormUrlEncoded
   @POST("wgn/notifications/subscribe/")
   Observable<Object> subscribeNotifications(@Field("mobile_app") String mobileApp,
                                             @Field("platform") String platform,
                                             @Field("device_token") String deviceToken);

   @FormUrlEncoded
   @POST("wgn/notifications/unsubscribe/")
   Observable<Object> unsubscribeNotifications(@Field("mobile_app") String mobileApp,
                                               @Field("platform") String platform,
                                               @Field("device_token") String deviceToken);
}
