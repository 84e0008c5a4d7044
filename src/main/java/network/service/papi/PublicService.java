package network.service.papi;

import java.util.concurrent.TimeUnit;

import network.interceptor.LoggingInterceptor;
import network.interceptor.ParamInterceptor;
import network.interceptor.ParamProvider;
import network.interceptor.UserAgentInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the public game API for the current region.
 */
public class PublicService {
   private static final String TAG = "@@_Retro_Papi";
   private static final int TIMEOUT_MILLIS = 30000;

   public PublicApi build(ParamProvider paramProvider) {
      // Interceptors run in the order added, so the logged request still lacks application_id and
      // the custom User-Agent.
      OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor.create(TAG))
            .addInterceptor(new ParamInterceptor(paramProvider))
            .addInterceptor(new UserAgentInterceptor(paramProvider))
            .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .build();

      // The base URL is read once here, so another region needs a new build(), while the app id
      // and realm are read on each request. It must end in '/'.
      return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(paramProvider.provideBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(PublicApi.class);
   }
}
