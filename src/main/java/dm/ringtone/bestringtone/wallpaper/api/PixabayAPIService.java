/*
 * Retrofit interface for one GET request whose arguments each become a query parameter; the
 * returned Call yields the Gson-decoded PixabayPhotoResponse.
 */
package dm.ringtone.bestringtone.wallpaper.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PixabayAPIService {
    /**
     * The leading slash resolves against the host root of the base URL.
     */
    @GET("/api")
    Call<PixabayPhotoResponse> getPhotos(
            @Query("key")String key,
            @Query("image_type")String image_type,
            @Query("editors_choice")boolean editors_choice,
            @Query("order")String order,
            @Query("page")int page,
            @Query("orientation")String orientation
    );
}
