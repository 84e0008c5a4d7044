package network.service.assistant;

import network.service.assistant.entity.AssistantVersionInfo;

import retrofit2.http.GET;

import rx.Observable;

/**
 * The app's own information service: which app versions exist and are supported.
 */
public interface AssistantApi {
   /**
    * Relative path without a leading slash, so it resolves under the base URL's path.
    */
   @GET("wota/version/")
   Observable<AssistantVersionInfo> getWotaVersionInfo();
}
