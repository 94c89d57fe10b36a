/*
 * Small helpers for activities: a resource string lookup, and the background photo load that every
 * screen calls.
 */
package dm.ringtone.bestringtone.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import dm.ringtone.bestringtone.R;
import dm.ringtone.bestringtone.wallpaper.api.PixabayAPI;
import dm.ringtone.bestringtone.wallpaper.api.PixabayPhotoResponse;
import dm.ringtone.bestringtone.wallpaper.model.GlideApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Shows the first Pixabay photo in bg. A failed fetch leaves the plain background.
     */
    public static void loadBackground(Activity activity, ImageView bg) {
        // Retrofit runs the callback on the main thread, so the view can be touched directly.
        PixabayAPI.instance().getPhotos(activity.getString(R.string.pixabay_key), "photo", true,
                "popular", 1, "vertical", new Callback<PixabayPhotoResponse>() {
                    @Override
                    public void onResponse(Call<PixabayPhotoResponse> call, Response<PixabayPhotoResponse> response) {
                        // No body or no hits leaves the background untouched, and Glide refuses to
                        // start a load for a destroyed activity. The Hit itself is the model Glide
                        // loads, through the loader registered in MyAppGlideModule.
                        if (response.body() != null && !response.body().hits.isEmpty() && !activity.isDestroyed()) {
                            GlideApp.with(activity).load(response.body().hits.get(0)).centerCrop().into(bg);
                        }
                    }

                    @Override
                    public void onFailure(Call<PixabayPhotoResponse> call, Throwable t) {
                    }
                });
    }
}
