/*
 * Retrofit contract whose single GET call emits the detected realm as an Observable.
 */
package network.service.realm;

import network.service.realm.entity.ClusterFromApi;

import retrofit2.http.GET;

import rx.Observable;

public interface RealmApi {
   @GET("realm/detect/")
   Observable<ClusterFromApi> detectRealm();
}
