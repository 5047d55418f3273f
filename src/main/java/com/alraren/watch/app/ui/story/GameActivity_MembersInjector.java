/*
 * Dagger injector for GameActivity's two fields. injectMembers rejects a null activity and then
 * sets mApi and mPicasso from their providers, in that order. The static injectMApi and
 * injectMPicasso each set one field on its own, without a null check. create is a static factory
 * for the same injector, and the providers are asked again on every injection.
 */
package com.alraren.watch.app.ui.story;

import com.squareup.picasso.Picasso;
import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameActivity_MembersInjector implements MembersInjector<GameActivity> {
  private final Provider<WatchApi> mApiProvider;
  private final Provider<Picasso> mPicassoProvider;

  public GameActivity_MembersInjector(
      Provider<WatchApi> mApiProvider, Provider<Picasso> mPicassoProvider) {  
    // These null checks run only when Java assertions are enabled.
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mPicassoProvider != null;
    this.mPicassoProvider = mPicassoProvider;
  }

  public static MembersInjector<GameActivity> create(
      Provider<WatchApi> mApiProvider, Provider<Picasso> mPicassoProvider) {  
    return new GameActivity_MembersInjector(mApiProvider, mPicassoProvider);
  }

  @Override
  public void injectMembers(GameActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
    instance.mPicasso = mPicassoProvider.get();
  }

  public static void injectMApi(GameActivity instance, Provider<WatchApi> mApiProvider) {  
    instance.mApi = mApiProvider.get();
  }

  public static void injectMPicasso(GameActivity instance, Provider<Picasso> mPicassoProvider) {  
    instance.mPicasso = mPicassoProvider.get();
  }
}
