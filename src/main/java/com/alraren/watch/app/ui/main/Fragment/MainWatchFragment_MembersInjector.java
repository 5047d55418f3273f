/*
 * Sets MainWatchFragment's WatchApi field from a provider. The class is built with
 * create(provider); injectMembers rejects a null fragment with a NullPointerException, and the
 * static injectMApi sets the same field on a fragment directly, with no null check.
 */
package com.alraren.watch.app.ui.main.Fragment;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainWatchFragment_MembersInjector implements MembersInjector<MainWatchFragment> {
  private final Provider<WatchApi> mApiProvider;

  public MainWatchFragment_MembersInjector(Provider<WatchApi> mApiProvider) {
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public void injectMembers(MainWatchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
  }

  public static MembersInjector<MainWatchFragment> create(Provider<WatchApi> mApiProvider) {
      return new MainWatchFragment_MembersInjector(mApiProvider);
  }

  public static void injectMApi(MainWatchFragment instance, Provider<WatchApi> mApiProvider) {
    instance.mApi = mApiProvider.get();
  }
}
