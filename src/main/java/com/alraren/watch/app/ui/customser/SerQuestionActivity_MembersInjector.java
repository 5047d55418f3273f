/*
 * Dagger injector for SerQuestionActivity that sets mApi and mPreference from their providers when
 * injectMembers runs. Each call asks the providers again, and a null activity throws a
 * NullPointerException. The two static methods each set one field from a provider passed in,
 * without that null check.
 */
package com.alraren.watch.app.ui.customser;

import android.content.SharedPreferences;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SerQuestionActivity_MembersInjector implements MembersInjector<SerQuestionActivity> {
  private final Provider<WatchApi> mApiProvider;
  private final Provider<SharedPreferences> mPreferenceProvider;

  /**
   * These asserts check for null providers only when assertions are enabled. Otherwise a null
   * provider fails later, at get.
   */
  public SerQuestionActivity_MembersInjector(Provider<WatchApi> mApiProvider, Provider<SharedPreferences> mPreferenceProvider) {  
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mPreferenceProvider != null;
    this.mPreferenceProvider = mPreferenceProvider;
  }

  public static MembersInjector<SerQuestionActivity> create(Provider<WatchApi> mApiProvider, Provider<SharedPreferences> mPreferenceProvider) {  
      return new SerQuestionActivity_MembersInjector(mApiProvider, mPreferenceProvider);
  }

  @Override
  public void injectMembers(SerQuestionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are filled before onCreate builds the presenter from them, since injection runs
    // right after setContentView there.
    instance.mApi = mApiProvider.get();
    instance.mPreference = mPreferenceProvider.get();
  }

  public static void injectMApi(SerQuestionActivity instance, Provider<WatchApi> mApiProvider) {
    instance.mApi = mApiProvider.get();
  }

  public static void injectMPreference(SerQuestionActivity instance, Provider<SharedPreferences> mPreferenceProvider) {
    instance.mPreference = mPreferenceProvider.get();
  }
}
