/*
 * Dagger injector that fills StoryActivity's mApi field from a Provider. injectMembers throws on a
 * null activity and takes one WatchApi from the provider on each call. The static injectMApi makes
 * the same assignment without the null check.
 */
package com.alraren.watch.app.ui.story;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoryActivity_MembersInjector implements MembersInjector<StoryActivity> {
  private final Provider<WatchApi> mApiProvider;

  public StoryActivity_MembersInjector(Provider<WatchApi> mApiProvider) {  
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
  }

  public static MembersInjector<StoryActivity> create(Provider<WatchApi> mApiProvider) {  
      return new StoryActivity_MembersInjector(mApiProvider);
  }

  @Override
  public void injectMembers(StoryActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
  }

  public static void injectMApi(StoryActivity instance, Provider<WatchApi> mApiProvider) {
    instance.mApi = mApiProvider.get();
  }
}
