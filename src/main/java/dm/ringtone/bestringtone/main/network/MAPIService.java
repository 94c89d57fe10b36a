/*
 * Declares the Retrofit endpoints as methods returning Call, grouped into v2 and v1 regions.
 * Retrofit builds the implementation in MAPI, writes the @Query values into the URL and serializes
 * the @Body with Gson. The leading slash makes every path absolute from the host root.
 */
package dm.ringtone.bestringtone.main.network;

import dm.ringtone.bestringtone.categories.network.CategoryResponse;
import dm.ringtone.bestringtone.request_ringtone.RequestRingtoneBody;
import dm.ringtone.bestringtone.request_ringtone.RequestRingtoneResponse;
import dm.ringtone.bestringtone.ringtone.network.GetRingtonesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * For categories the names and regions disagree: getRingtoneCategory is the v2 path and
 * getRingtoneCategoryV2 the v1 path, so choose by the annotation, not the suffix.
 */
public interface MAPIService {
    // API V2 --------------------------
    //region API V2
    /**
     * Get ringtone category
     */
    @GET("/v2/ringtone/category")
    Call<CategoryResponse> getRingtoneCategory();

    /**
     * Get ringtones
     *
     * @param type ringtone type
     */
    @GET("/v2/ringtone")
    Call<GetRingtonesResponse> getRingtonesV2(@Query("type") String type, @Query("page") int page, @Query("size") int size);

    /**
     * Search ringtone
     *
     * @param q: keyword
     */
    @GET("/v2/ringtone/search")
    Call<GetRingtonesResponse> searchV2(@Query("q") String q);
    //endregion

    // API V1 --------------------------
    //region API V1
    /**
     * Get ringtone category
     */
    @GET("/v1/ringtone/category")
    Call<CategoryResponse> getRingtoneCategoryV2();

    /**
     * Get ringtones
     *
     * @param type ringtone type
     */
    @GET("/v1/ringtone")
    Call<GetRingtonesResponse> getRingtones(@Query("type") String type, @Query("page") int page, @Query("size") int size);

    /**
     * Request ringtone
     *
     * @param body: RequestRingtoneBody
     */
    @POST("/v1/ringtone/request")
    Call<RequestRingtoneResponse> requestRingtone(@Body RequestRingtoneBody body);

    /**
     * Search ringtone
     *
     * @param q: keyword
     */
    @GET("/v1/ringtone/search")
    Call<GetRingtonesResponse> search(@Query("q") String q);
    //endregion
}
