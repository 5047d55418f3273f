/*
 * Container for the story fragment that combines a StoryMainModule with values borrowed from an
 * existing NetComponent. It bridges WatchApi and Picasso in from that parent, builds the
 * interactor, presenter and two adapters on demand, and fills a StoryFragment's members through
 * inject. None of its own providers cache, so each injection gets new presenter and adapter
 * objects while sharing whatever the parent returns.
 */
package com.alraren.watch.app.dagger.component;

import com.squareup.picasso.Picasso;
import com.alraren.watch.app.dagger.StoryMainModule;
import com.alraren.watch.app.dagger.StoryMainModule_ProvideCategoryAdapterFactory;
import com.alraren.watch.app.dagger.StoryMainModule_ProvideSfInteractorFactory;
import com.alraren.watch.app.dagger.StoryMainModule_ProvideSfPresenterFactory;
import com.alraren.watch.app.dagger.StoryMainModule_ProvideStoryItemAdapterFactory;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.main.Fragment.StoryFragment;
import com.alraren.watch.app.ui.main.Fragment.StoryFragment_MembersInjector;
import com.alraren.watch.app.ui.main.adapter.CategoryAdapter;
import com.alraren.watch.app.ui.main.adapter.StoryItemAdapter;
import com.alraren.watch.app.ui.main.mvp.model.SfInteractor;
import com.alraren.watch.app.ui.main.mvp.presenter.SfPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerStoryMainComponent implements StoryMainComponent {
  private Provider<WatchApi> getWatchApiProvider;

  private Provider<SfInteractor> provideSfInteractorProvider;

  private Provider<SfPresenter> provideSfPresenterProvider;

  private Provider<Picasso> getPicassoProvider;

  private Provider<StoryItemAdapter> provideStoryItemAdapterProvider;

  private Provider<CategoryAdapter> provideCategoryAdapterProvider;

  private MembersInjector<StoryFragment> storyFragmentMembersInjector;

  private DaggerStoryMainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Bridges the parent's WatchApi into this graph. Each get() asks the parent again, so any
    // reuse depends on how that component caches.
    this.getWatchApiProvider = new Factory<WatchApi>() {
      // Captured when initialize runs, so replacing the builder's netComponent afterwards has no
      // effect on this component.
      private final NetComponent netComponent = builder.netComponent;

      @Override
      public WatchApi get() {
        return Preconditions.checkNotNull(
            netComponent.getWatchApi(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Unscoped: every get() builds a new interactor around the parent's WatchApi.
    this.provideSfInteractorProvider =
        StoryMainModule_ProvideSfInteractorFactory.create(builder.storyMainModule, getWatchApiProvider);
    // Must follow the interactor line, because it captures that provider field at creation time.
    this.provideSfPresenterProvider =
        StoryMainModule_ProvideSfPresenterFactory.create(builder.storyMainModule, provideSfInteractorProvider);
    // Same bridge pattern as above, this time for Picasso; a null from the parent throws
    // NullPointerException.
    this.getPicassoProvider = new Factory<Picasso>() {
      private final NetComponent netComponent = builder.netComponent;

      @Override
      public Picasso get() {
        return Preconditions.checkNotNull(
            netComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.provideStoryItemAdapterProvider =
        StoryMainModule_ProvideStoryItemAdapterFactory.create(builder.storyMainModule, getPicassoProvider);
    this.provideCategoryAdapterProvider =
        StoryMainModule_ProvideCategoryAdapterFactory.create(builder.storyMainModule, getPicassoProvider);
    // The fragment's members are filled from the presenter, Picasso and both adapter providers.
    // Every one of them except Picasso yields a new object per injection.
    this.storyFragmentMembersInjector =
        StoryFragment_MembersInjector.create(
            provideSfPresenterProvider,
            getPicassoProvider,
            provideStoryItemAdapterProvider,
            provideCategoryAdapterProvider);
  }

  /**
   * A fragment injected twice receives a fresh presenter and fresh adapters the second time.
   */
  @Override
  public void inject(StoryFragment fragment) {
    storyFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private StoryMainModule storyMainModule;

    private NetComponent netComponent;

    private Builder() {
    }

    /**
     * Both inputs are required and neither has a default, so build throws IllegalStateException if
     * either is missing.
     */
    public StoryMainComponent build() {
      if (storyMainModule == null) {
        throw new IllegalStateException(StoryMainModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerStoryMainComponent(this);
    }

    public Builder storyMainModule(StoryMainModule storyMainModule) {
      this.storyMainModule = Preconditions.checkNotNull(storyMainModule);
      return this;
    }

    /**
     * The parent must already be built, since its getters are called lazily whenever this
     * component's providers run.
     */
    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }
  }
}
