package network.service.dwh;

import java.util.concurrent.TimeUnit;

import network.interceptor.LoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import wgn.api.core.ApiHost;

/**
 * Reports the user's device (account, app version, phone or tablet) to the usage statistics
 * service.
 */
public class WgHoleService {
   private static final String TAG = "@@_Retro_WgHole";
   private static final String URL = "https://dwh.example/";
   private static final int TIMEOUT_MILLIS = 10000;

   interface WgHoleApi {
      /**
       * Fields go in a form-encoded body; nothing is sent until the returned Observable is
       * subscribed.
       */
      @FormUrlEncoded
      @POST("dwh/device/register/")
      Observable<Object> registerUserDevice(@Field("account_id") long accountId,
                                            @Field("app_version") String appVersion,
                                            @Field("device_type") String deviceType,
                                            @Field("platform") String platform);
   }

   private final WgHoleApi api;

   /**
    * The client and API are built once per instance, and each instance has its own client and
    * connection pool.
    */
   public WgHoleService() {
      OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor.create(TAG))
            .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .build();

      api = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(ApiHost.url(URL))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(WgHoleApi.class);
   }

   public Observable<Object> registerUserDevice(long accountId, String appVersion, boolean isTablet) {
      // device_type is "tablet" or "phone"; platform is always "android".
      return api.registerUserDevice(accountId, appVersion, isTablet ? "tablet" : "phone", "android");
   }
}
