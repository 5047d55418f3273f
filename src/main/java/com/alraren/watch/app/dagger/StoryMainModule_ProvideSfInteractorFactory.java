/*
 * Supplies an SfInteractor on each get() by fetching a WatchApi from its provider and passing it
 * to StoryMainModule.provideSfInteractor. The module builds a new interactor per call, and a null
 * result throws NullPointerException.
 */
package com.alraren.watch.app.dagger;

import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.main.mvp.model.SfInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoryMainModule_ProvideSfInteractorFactory implements Factory<SfInteractor> {
  private final StoryMainModule module;

  private final Provider<WatchApi> apiProvider;

  public StoryMainModule_ProvideSfInteractorFactory(
      StoryMainModule module, Provider<WatchApi> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public SfInteractor get() {
    // Every call produces a separate interactor, even when the WatchApi provider returns the same
    // shared instance each time.
    return
        Preconditions.checkNotNull(
            module.provideSfInteractor(apiProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SfInteractor> create(
      StoryMainModule module, Provider<WatchApi> apiProvider) {
    return new StoryMainModule_ProvideSfInteractorFactory(module, apiProvider);
  }
}
