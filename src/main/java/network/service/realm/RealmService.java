/*
 * Builds the Retrofit client for the realm endpoint. It uses an OkHttp client with a logging
 * interceptor and ten-second connect and read timeouts, Gson to decode JSON bodies, and RxJava
 * call adapters so that RealmApi methods return Observables.
 */
package network.service.realm;

import java.util.concurrent.TimeUnit;

import network.interceptor.LoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RealmService {
   private static final String TAG = "@@_Retro_Realm";
   private static final String URL = "https://realm-service.example/";
   private static final int CONNECT_TIMEOUT_MILLIS = 10000;
   private static final int READ_TIMEOUT_MILLIS = 10000;

   public RealmApi build() {
      OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor.create(TAG))
            .connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .build();

      // The fixed URL passes through ApiHost.url before it becomes the base URL. Retrofit requires
      // a base URL that ends in a slash, which this constant has.
      return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(wgn.api.core.ApiHost.url(URL))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(RealmApi.class);
   }
}
