/*
 * Dagger injector for CsMainActivity: it holds one provider per injected field and, in
 * injectMembers, asks each provider for a value and writes it into the activity's mApi and
 * mPreferences. The static methods set a single field from a given provider.
 */
package com.alraren.watch.app.ui.customser;

import android.content.SharedPreferences;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CsMainActivity_MembersInjector implements MembersInjector<CsMainActivity> {
  private final Provider<WatchApi> mApiProvider;
  private final Provider<SharedPreferences> mPreferencesProvider;

  /**
   * These asserts only check for null providers when Java assertions are enabled.
   */
  public CsMainActivity_MembersInjector(Provider<WatchApi> mApiProvider, Provider<SharedPreferences> mPreferencesProvider) {  
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mPreferencesProvider != null;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<CsMainActivity> create(Provider<WatchApi> mApiProvider, Provider<SharedPreferences> mPreferencesProvider) {  
    return new CsMainActivity_MembersInjector(mApiProvider, mPreferencesProvider);
  }

  /**
   * A null activity is rejected with NullPointerException before any provider is asked.
   */
  @Override
  public void injectMembers(CsMainActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static void injectMApi(CsMainActivity instance, Provider<WatchApi> mApiProvider) {  
    instance.mApi = mApiProvider.get();
  }

  public static void injectMPreferences(CsMainActivity instance, Provider<SharedPreferences> mPreferencesProvider) {  
    instance.mPreferences = mPreferencesProvider.get();
  }
}
