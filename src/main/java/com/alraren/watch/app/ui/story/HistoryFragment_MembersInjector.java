/*
 * Sets the WatchApi field of a HistoryFragment from a Dagger Provider. It can do this through the
 * MembersInjector interface or through the static injectMApi helper.
 */
package com.alraren.watch.app.ui.story;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<WatchApi> mApiProvider;

  public HistoryFragment_MembersInjector(Provider<WatchApi> mApiProvider) {  
    // A Java assert only runs when assertions are enabled. Without them, a null provider is
    // accepted here and fails later when get() is called.
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
  }

  public static MembersInjector<HistoryFragment> create(Provider<WatchApi> mApiProvider) {  
    return new HistoryFragment_MembersInjector(mApiProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so the provider's scope decides whether fragments
    // share one WatchApi.
    instance.mApi = mApiProvider.get();
  }

  /**
   * Has no null check, so a null instance fails on the field write with a plain
   * NullPointerException.
   */
  public static void injectMApi(HistoryFragment instance, Provider<WatchApi> mApiProvider) {  
    instance.mApi = mApiProvider.get();
  }
}
