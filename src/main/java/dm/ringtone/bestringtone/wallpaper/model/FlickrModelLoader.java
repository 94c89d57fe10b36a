/*
 * Lets Glide load a Hit directly. The loader maps each Hit to its webformatURL, and the base class
 * wraps that string in a GlideUrl and passes it to the GlideUrl-to-InputStream loader obtained
 * from the factory. The factory holds one Hit-to-GlideUrl cache that is shared by every loader it
 * builds.
 */
package dm.ringtone.bestringtone.wallpaper.model;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import dm.ringtone.bestringtone.wallpaper.api.PixabayPhotoResponse.Hit;

import java.io.InputStream;

public final class FlickrModelLoader extends BaseGlideUrlLoader<Hit> {

	private FlickrModelLoader(ModelLoader<GlideUrl, InputStream> urlLoader,
			ModelCache<Hit, GlideUrl> modelCache) {
		super(urlLoader, modelCache);
	}

	/**
	 * Ignores width and height, so every target size fetches the same web-format image.
	 */
	@Override protected String getUrl(Hit model, int width, int height, Options options) {
		return model.webformatURL;
	}

	/**
	 * Claims every Hit, including ones whose webformatURL is empty.
	 */
	@Override public boolean handles(Hit model) {
		return true;
	}

	/**
	 * The default factory for {@link FlickrModelLoader}s.
	 */
	public static class Factory implements ModelLoaderFactory<Hit, InputStream> {
		/**
		 * Holds up to 500 entries. Hit does not override equals or hashCode, so a lookup only
		 * matches the same Hit object.
		 */
		private final ModelCache<Hit, GlideUrl> modelCache = new ModelCache<>(500);

		@Override public ModelLoader<Hit, InputStream> build(MultiModelLoaderFactory multiFactory) {
			return new FlickrModelLoader(multiFactory.build(GlideUrl.class, InputStream.class),
					modelCache);
		}

		@Override
		public void teardown() {
			// Do nothing.
		}
	}
}
