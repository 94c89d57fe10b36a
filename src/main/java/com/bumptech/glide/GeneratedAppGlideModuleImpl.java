/*
 * Glide calls these hooks at start-up, and each one forwards to the single MyAppGlideModule built
 * in the constructor, so the options, the extra components and the manifest switch all come from
 * that module. The request manager factory makes every manager Glide creates a GlideRequests,
 * which is the type GlideApp.with casts to.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import dm.ringtone.bestringtone.wallpaper.model.MyAppGlideModule;
import dm.ringtone.bestringtone.wallpaper.model.GlideRequests;

/**
 * Written by hand in place of what Glide's annotation processor generates: Glide finds this class
 * by name, applies the app's module and hands out {@link GlideRequests}.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final MyAppGlideModule appGlideModule;

  /**
   * The context goes unused, because the module is built with no arguments.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new MyAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return GlideRequests::new;
  }
}
