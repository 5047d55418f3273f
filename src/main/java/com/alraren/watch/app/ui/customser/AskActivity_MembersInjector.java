/*
 * Dagger members injector for AskActivity. injectMembers sets both mApi and mPreference by calling
 * get on their providers each time, and the static helpers set one field each.
 */
package com.alraren.watch.app.ui.customser;

import android.content.SharedPreferences;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AskActivity_MembersInjector implements MembersInjector<AskActivity> {
  private final Provider<WatchApi> mApiProvider;
  private final Provider<SharedPreferences> mPreferenceProvider;

  public AskActivity_MembersInjector(
      Provider<WatchApi> mApiProvider, Provider<SharedPreferences> mPreferenceProvider) {
    // These asserts run only when assertions are enabled; otherwise null providers are stored as
    // given.
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mPreferenceProvider != null;
    this.mPreferenceProvider = mPreferenceProvider;
  }

  public static MembersInjector<AskActivity> create(
      Provider<WatchApi> mApiProvider, Provider<SharedPreferences> mPreferenceProvider) {
    return new AskActivity_MembersInjector(mApiProvider, mPreferenceProvider);
  }

  @Override
  public void injectMembers(AskActivity instance) {
    // A null target fails with NullPointerException before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
    instance.mPreference = mPreferenceProvider.get();
  }

  public static void injectMApi(AskActivity instance, Provider<WatchApi> mApiProvider) {
    instance.mApi = mApiProvider.get();
  }

  public static void injectMPreference(
      AskActivity instance, Provider<SharedPreferences> mPreferenceProvider) {
    instance.mPreference = mPreferenceProvider.get();
  }
}
