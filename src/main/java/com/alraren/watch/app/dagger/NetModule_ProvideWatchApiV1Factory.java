/*
 * Produces a WatchApi on each get() by taking an OkHttpClient from its provider and handing it to
 * NetModule.provideWatchApiV1. A null result throws NullPointerException; no instance is cached
 * here.
 */
package com.alraren.watch.app.dagger;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideWatchApiV1Factory implements Factory<WatchApi> {
  private final NetModule module;

  private final Provider<OkHttpClient> clientProvider;

  public NetModule_ProvideWatchApiV1Factory(NetModule module, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public WatchApi get() {
    // The client provider is asked on every call, so if that provider is scoped, each WatchApi
    // built here shares one client.
    return
        Preconditions.checkNotNull(
            module.provideWatchApiV1(clientProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WatchApi> create(NetModule module, Provider<OkHttpClient> clientProvider) {
    return new NetModule_ProvideWatchApiV1Factory(module, clientProvider);
  }
}
