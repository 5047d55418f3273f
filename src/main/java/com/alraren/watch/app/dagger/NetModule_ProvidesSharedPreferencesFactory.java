/*
 * Returns the SharedPreferences that NetModule.providesSharedPreferences gives for the KwatchApp
 * taken from its provider. A null result throws a NullPointerException carrying the message shown.
 * No instance is kept, so each get() goes to the module again.
 */
package com.alraren.watch.app.dagger;

import android.content.SharedPreferences;

import com.alraren.watch.app.KwatchApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<KwatchApp> appProvider;

  public NetModule_ProvidesSharedPreferencesFactory(NetModule module, Provider<KwatchApp> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // The app is fetched from its provider on every call before the module is asked.
    return
        Preconditions.checkNotNull(
            module.providesSharedPreferences(appProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(NetModule module, Provider<KwatchApp> appProvider) {
    return new NetModule_ProvidesSharedPreferencesFactory(module, appProvider);
  }
}
