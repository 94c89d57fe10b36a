package dm.ringtone.bestringtone.wallpaper.model;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type that {@link GlideRequests} stores as its defaults.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
