/*
 * Supplies a CategoryAdapter on each get() by fetching Picasso from its provider and calling
 * StoryMainModule.provideCategoryAdapter. That call builds a fresh adapter bound to the module's
 * view. A null result throws NullPointerException.
 */
package com.alraren.watch.app.dagger;

import com.squareup.picasso.Picasso;
import com.alraren.watch.app.ui.main.adapter.CategoryAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoryMainModule_ProvideCategoryAdapterFactory
    implements Factory<CategoryAdapter> {
  private final StoryMainModule module;

  private final Provider<Picasso> picassoProvider;

  public StoryMainModule_ProvideCategoryAdapterFactory(
      StoryMainModule module, Provider<Picasso> picassoProvider) {
    assert module != null;
    this.module = module;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public CategoryAdapter get() {
    // Picasso is re-read from the provider on each call, but the adapter is always new because the
    // module method constructs one.
    return
        Preconditions.checkNotNull(
            module.provideCategoryAdapter(picassoProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point a component uses for wiring; same effect as the constructor.
   */
  public static Factory<CategoryAdapter> create(
      StoryMainModule module, Provider<Picasso> picassoProvider) {
    return new StoryMainModule_ProvideCategoryAdapterFactory(module, picassoProvider);
  }
}
