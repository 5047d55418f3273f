/*
 * Sets the WatchApi field of a QuesListActivity from a Dagger Provider, through injectMembers or
 * the static injectMApi.
 */
package com.alraren.watch.app.ui.story;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuesListActivity_MembersInjector implements MembersInjector<QuesListActivity> {
  private final Provider<WatchApi> mApiProvider;

  public QuesListActivity_MembersInjector(Provider<WatchApi> mApiProvider) {        //dagger2 注入 
    // Only checked when Java assertions are enabled; otherwise a null provider fails at its first
    // get().
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
  }

  public static MembersInjector<QuesListActivity> create(Provider<WatchApi> mApiProvider) {
    return new QuesListActivity_MembersInjector(mApiProvider);
  }

  @Override
  public void injectMembers(QuesListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Must run before onCreate builds the presenter, since the presenter receives this field.
    instance.mApi = mApiProvider.get();
  }

  /**
   * Has no null check on instance, unlike injectMembers.
   */
  public static void injectMApi(QuesListActivity instance, Provider<WatchApi> mApiProvider) {
    instance.mApi = mApiProvider.get();
  }
}
