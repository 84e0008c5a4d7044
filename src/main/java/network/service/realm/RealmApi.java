package network.service.realm;

import network.service.realm.entity.ClusterFromApi;

import retrofit2.http.GET;

import rx.m;

/**
 * Retrofit interface for realm detection.
 */
public interface RealmApi {
   @GET("realm/detect/")
   m<ClusterFromApi> detectRealm();
}
