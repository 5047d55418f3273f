/*
 * Fills CategoryActivity's api field with a WatchApi from the provider given at construction,
 * through injectMembers or through the static injectApi.
 */
package com.alraren.watch.app.ui.story;

import com.alraren.watch.app.retrofit.WatchApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryActivity_MembersInjector implements MembersInjector<CategoryActivity> {
  private final Provider<WatchApi> apiProvider;

  public CategoryActivity_MembersInjector(Provider<WatchApi> apiProvider) {
    // The null check runs only when Java assertions are enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<CategoryActivity> create(Provider<WatchApi> apiProvider) {
    return new CategoryActivity_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(CategoryActivity instance) {
    // A null activity fails at once with a message, not at the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
  }

  /**
   * Reads from the provider passed in, not from one stored in an instance.
   */
  public static void injectApi(CategoryActivity instance, Provider<WatchApi> apiProvider) {
    instance.api = apiProvider.get();
  }
}
