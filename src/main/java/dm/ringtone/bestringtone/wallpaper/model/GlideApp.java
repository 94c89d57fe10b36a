/*
 * The cast holds because the app module's factory makes every request manager a GlideRequests;
 * with another factory it would throw ClassCastException.
 */
package dm.ringtone.bestringtone.wallpaper.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point in place of the generated one: the request managers it hands out are
 * {@link GlideRequests}.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
