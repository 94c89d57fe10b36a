/*
 * Glide applies this module through GeneratedAppGlideModuleImpl. Appending the factory puts the
 * Hit loader after the built-in loaders, and returning false stops Glide from looking for further
 * modules declared in the manifest.
 */
package dm.ringtone.bestringtone.wallpaper.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import dm.ringtone.bestringtone.wallpaper.api.PixabayPhotoResponse.Hit;

import java.io.InputStream;

/**
 * Lets Glide load a Pixabay {@link Hit} through {@link FlickrModelLoader}.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.append(Hit.class, InputStream.class, new FlickrModelLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
