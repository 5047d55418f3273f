/*
 * Dagger injector for StoryFragment: it holds one provider per @Inject field and, in
 * injectMembers, pulls a value from each provider into the fragment's package-visible fields. The
 * static inject methods set a single field from a given provider, for callers that need one field
 * only. StoryFragment.onCreate reaches this through its component's inject call, before it uses
 * the presenter.
 */
package com.alraren.watch.app.ui.main.Fragment;

import com.squareup.picasso.Picasso;
import com.alraren.watch.app.ui.main.adapter.CategoryAdapter;
import com.alraren.watch.app.ui.main.adapter.StoryItemAdapter;
import com.alraren.watch.app.ui.main.mvp.presenter.SfPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoryFragment_MembersInjector implements MembersInjector<StoryFragment> {
  private final Provider<SfPresenter> mSfPresenterProvider;
  private final Provider<Picasso> mPicassoProvider;
  private final Provider<StoryItemAdapter> mStoryItemAdapterProvider;
  private final Provider<CategoryAdapter> mCategoryAdapterProvider;

  public StoryFragment_MembersInjector(Provider<SfPresenter> mSfPresenterProvider,
      Provider<Picasso> mPicassoProvider,
      Provider<StoryItemAdapter> mStoryItemAdapterProvider,
      Provider<CategoryAdapter> mCategoryAdapterProvider) {  
    // These asserts only run with assertions enabled; without them a null provider is stored and
    // fails at its first get().
    assert mSfPresenterProvider != null;
    this.mSfPresenterProvider = mSfPresenterProvider;
    assert mPicassoProvider != null;
    this.mPicassoProvider = mPicassoProvider;
    assert mStoryItemAdapterProvider != null;
    this.mStoryItemAdapterProvider = mStoryItemAdapterProvider;
    assert mCategoryAdapterProvider != null;
    this.mCategoryAdapterProvider = mCategoryAdapterProvider;
  }

  public static MembersInjector<StoryFragment> create(Provider<SfPresenter> mSfPresenterProvider,
      Provider<Picasso> mPicassoProvider,
      Provider<StoryItemAdapter> mStoryItemAdapterProvider,
      Provider<CategoryAdapter> mCategoryAdapterProvider) {  
      return new StoryFragment_MembersInjector(mSfPresenterProvider, mPicassoProvider, mStoryItemAdapterProvider, mCategoryAdapterProvider);
  }

  @Override
  public void injectMembers(StoryFragment instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per field on each injection; whether it returns a shared or a new
    // object depends on how that provider is scoped.
    instance.mSfPresenter = mSfPresenterProvider.get();
    instance.mPicasso = mPicassoProvider.get();
    instance.mStoryItemAdapter = mStoryItemAdapterProvider.get();
    instance.mCategoryAdapter = mCategoryAdapterProvider.get();
  }

  /**
   * No null check here: a null instance throws NullPointerException at the field write.
   */
  public static void injectMSfPresenter(StoryFragment instance, Provider<SfPresenter> mSfPresenterProvider) {
    instance.mSfPresenter = mSfPresenterProvider.get();
  }

  public static void injectMPicasso(StoryFragment instance, Provider<Picasso> mPicassoProvider) {
    instance.mPicasso = mPicassoProvider.get();
  }

  public static void injectMStoryItemAdapter(StoryFragment instance, Provider<StoryItemAdapter> mStoryItemAdapterProvider) {
    instance.mStoryItemAdapter = mStoryItemAdapterProvider.get();
  }

  public static void injectMCategoryAdapter(StoryFragment instance, Provider<CategoryAdapter> mCategoryAdapterProvider) {
    instance.mCategoryAdapter = mCategoryAdapterProvider.get();
  }
}
