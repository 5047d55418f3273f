/*
 * Supplies a StoryItemAdapter on each get() by fetching Picasso from its provider and calling
 * StoryMainModule.provideStoryItemAdapter. That call builds a new adapter bound to the module's
 * view. A null result throws NullPointerException.
 */
package com.alraren.watch.app.dagger;

import com.squareup.picasso.Picasso;
import com.alraren.watch.app.ui.main.adapter.StoryItemAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoryMainModule_ProvideStoryItemAdapterFactory
    implements Factory<StoryItemAdapter> {
  private final StoryMainModule module;

  private final Provider<Picasso> picassoProvider;

  public StoryMainModule_ProvideStoryItemAdapterFactory(
      StoryMainModule module, Provider<Picasso> picassoProvider) {
    assert module != null;
    this.module = module;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public StoryItemAdapter get() {
    // The module method is package-private, which this factory can reach because it lives in the
    // same package.
    return
        Preconditions.checkNotNull(
            module.provideStoryItemAdapter(picassoProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StoryItemAdapter> create(
      StoryMainModule module, Provider<Picasso> picassoProvider) {
    return new StoryMainModule_ProvideStoryItemAdapterFactory(module, picassoProvider);
  }
}
