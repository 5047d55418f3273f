/*
 * Dagger injector that fills AnswerFragment's mApi field from a WatchApi provider. injectMembers
 * rejects a null fragment and asks the provider each time it runs. The static injectMApi sets the
 * same field without the null check.
 */
package com.alraren.watch.app.ui.story;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnswerFragment_MembersInjector implements MembersInjector<AnswerFragment> {
  private final Provider<WatchApi> mApiProvider;

  public AnswerFragment_MembersInjector(
      Provider<WatchApi> mApiProvider) {  
    // The assert only takes effect when Java assertions are enabled at runtime.
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
  }

  public static MembersInjector<AnswerFragment> create(
      Provider<WatchApi> mApiProvider) {  
    return new AnswerFragment_MembersInjector(mApiProvider);
  }

  @Override
  public void injectMembers(AnswerFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
  }

  public static void injectMApi(AnswerFragment instance, Provider<WatchApi> mApiProvider) {  
    instance.mApi = mApiProvider.get();
  }
}
