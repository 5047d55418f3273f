/*
 * Dagger injector that sets UserDetailActivity's mApi from a WatchApi provider. injectMembers
 * throws a NullPointerException for a null activity.
 */
package com.alraren.watch.app.ui.customser;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDetailActivity_MembersInjector implements MembersInjector<UserDetailActivity> {
  private final Provider<WatchApi> mApiProvider;

  public UserDetailActivity_MembersInjector(Provider<WatchApi> mApiProvider) {  
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
  }

  public static MembersInjector<UserDetailActivity> create(Provider<WatchApi> mApiProvider) {  
      return new UserDetailActivity_MembersInjector(mApiProvider);
  }

  @Override
  public void injectMembers(UserDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
  }

  /**
   * Static variant that sets the same field without the null check. It reads the provider passed
   * in, not the one stored in this injector.
   */
  public static void injectMApi(UserDetailActivity instance, Provider<WatchApi> mApiProvider) {
    instance.mApi = mApiProvider.get();
  }
}
