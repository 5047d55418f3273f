/*
 * Builds a Picasso instance on each get() by taking the application and an OkHttpClient from their
 * providers and passing both to NetModule.providePicasso. It keeps no instance of its own, so any
 * reuse comes from whatever wrapper the component puts around it.
 */
package com.alraren.watch.app.dagger;

import com.squareup.picasso.Picasso;
import com.alraren.watch.app.KwatchApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final NetModule module;

  private final Provider<KwatchApp> appProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetModule_ProvidePicassoFactory(
      NetModule module,
      Provider<KwatchApp> appProvider,
      Provider<OkHttpClient> clientProvider) {
    // These asserts fire only when assertions are enabled; otherwise a null argument shows up only
    // when get() dereferences it.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Picasso get() {
    // Both providers are resolved on every call, and a null from the module method throws
    // NullPointerException with this message.
    return
        Preconditions.checkNotNull(
            module.providePicasso(appProvider.get(), clientProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(
      NetModule module,
      Provider<KwatchApp> appProvider,
      Provider<OkHttpClient> clientProvider) {
    return new NetModule_ProvidePicassoFactory(module, appProvider, clientProvider);
  }
}
