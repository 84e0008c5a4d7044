package network.service.assistant;

import java.util.concurrent.TimeUnit;

import network.interceptor.LoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import wgn.api.core.ApiHost;

/**
 * Builds the Retrofit client of the app's information service.
 */
public class AssistantService {
   private static final String TAG = "@@_Retro_Assistant";
   private static final String URL = "https://assistant-info.example/";
   private static final int TIMEOUT_MILLIS = 10000;

   public AssistantApi build() {
      // Only logging here: these requests carry no application_id and OkHttp's default User-Agent.
      // Each build() makes a new client.
      OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor.create(TAG))
            .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .build();

      // Retrofit rejects a base URL that does not end in '/'.
      return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(ApiHost.url(URL))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(AssistantApi.class);
   }
}
