/*
 * Builds an OkHttpClient through NetModule.provideOkHttpClient, fetching the KwatchApp from its
 * provider on each get(). A null result becomes a NullPointerException carrying the message shown.
 * The factory keeps no instance, so every get() calls the module anew.
 */
package com.alraren.watch.app.dagger;

import com.alraren.watch.app.KwatchApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<KwatchApp> appProvider;

  public NetModule_ProvideOkHttpClientFactory(NetModule module, Provider<KwatchApp> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public OkHttpClient get() {
    return
        Preconditions.checkNotNull(
            module.provideOkHttpClient(appProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<OkHttpClient> create(NetModule module, Provider<KwatchApp> appProvider) {
    return new NetModule_ProvideOkHttpClientFactory(module, appProvider);
  }
}
