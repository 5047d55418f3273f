/*
 * Dagger injector that fills QuickReplyActivity's mApi field from a WatchApi provider. The
 * provider is asked again on each injectMembers call, and a null activity is rejected with a
 * NullPointerException.
 */
package com.alraren.watch.app.ui.customser;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickReplyActivity_MembersInjector implements MembersInjector<QuickReplyActivity> {
  private final Provider<WatchApi> mApiProvider;

  public QuickReplyActivity_MembersInjector(Provider<WatchApi> mApiProvider) {  
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
  }

  public static MembersInjector<QuickReplyActivity> create(Provider<WatchApi> mApiProvider) {  
      return new QuickReplyActivity_MembersInjector(mApiProvider);
  }

  @Override
  public void injectMembers(QuickReplyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
  }

  /**
   * Static form that sets only mApi from the given provider, without the null check that
   * injectMembers makes.
   */
  public static void injectMApi(QuickReplyActivity instance, Provider<WatchApi> mApiProvider) {
    instance.mApi = mApiProvider.get();
  }
}
