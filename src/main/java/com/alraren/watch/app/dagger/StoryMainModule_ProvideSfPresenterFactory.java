/*
 * Supplies an SfPresenter on each get() by first obtaining an interactor from its provider and
 * then calling StoryMainModule.provideSfPresenter. That call wraps the module's view and the
 * interactor in a new presenter.
 */
package com.alraren.watch.app.dagger;

import com.alraren.watch.app.ui.main.mvp.model.SfInteractor;
import com.alraren.watch.app.ui.main.mvp.presenter.SfPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoryMainModule_ProvideSfPresenterFactory implements Factory<SfPresenter> {
  private final StoryMainModule module;

  private final Provider<SfInteractor> interactorProvider;

  public StoryMainModule_ProvideSfPresenterFactory(
      StoryMainModule module, Provider<SfInteractor> interactorProvider) {
    assert module != null;
    this.module = module;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SfPresenter get() {
    // The interactor is resolved before the presenter is built. With an unscoped interactor
    // provider, each presenter therefore gets its own interactor and WatchApi lookup.
    return
        Preconditions.checkNotNull(
            module.provideSfPresenter(interactorProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SfPresenter> create(
      StoryMainModule module, Provider<SfInteractor> interactorProvider) {
    return new StoryMainModule_ProvideSfPresenterFactory(module, interactorProvider);
  }
}
