/*
 * Retrofit interface with two calls that each return an RxJava Observable. One is a form-encoded
 * POST that sends an account's coordinates, average stats and nickname and yields a Leaders reply;
 * the other is a GET that fetches feature flags for an id.
 */
package net.galderex.mobile.retrofit;

import rx.Observable;

import net.galderex.mobile.retrofit.entity.CheckFeatureResponse;
import net.galderex.mobile.retrofit.entity.Leaders;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InternalApi {

    /**
     * The values go in the form body, and the longitude is sent under the key long.
     */
    @FormUrlEncoded
    @POST("ratings/locate")
    Observable<Leaders> locate(@Field("id") long accountId,
                                @Field("lat") double latitude,
                                @Field("long") double longitude,
                                @Field("assist_damage_avg") double assistDamageAvg,
                                @Field("xp_avg") double xpAvg,
                                @Field("damage_avg") double damageAvg,
                                @Field("win_ratio") double winRatio,
                                @Field("nickname") String nickname);

    @GET("acl/info")
    Observable<CheckFeatureResponse> checkSpaId(@Query("id") long id);
}
