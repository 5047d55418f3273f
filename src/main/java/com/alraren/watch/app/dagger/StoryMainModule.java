/*
 * Builds the story screen's presenter, interactor and two adapters around the one view given to
 * the constructor. The presenter takes an interactor, the interactor takes a WatchApi, and both
 * adapters take Picasso plus the same view. Each method constructs a new object on every call.
 */
package com.alraren.watch.app.dagger;

import com.squareup.picasso.Picasso;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.main.adapter.CategoryAdapter;
import com.alraren.watch.app.ui.main.adapter.StoryItemAdapter;
import com.alraren.watch.app.ui.main.mvp.model.SfInteractor;
import com.alraren.watch.app.ui.main.mvp.model.SfInteractorImpl;
import com.alraren.watch.app.ui.main.mvp.presenter.SfPresenter;
import com.alraren.watch.app.ui.main.mvp.presenter.SfPresenterImpl;
import com.alraren.watch.app.ui.main.mvp.view.StoryFragmentView;

import dagger.Module;
import dagger.Provides;

@Module
public class StoryMainModule {

    /**
     * Shared by the presenter and both adapters and fixed for the module's life, so a module must
     * not outlive the view it was built with.
     */
    StoryFragmentView mView;

    public StoryMainModule(StoryFragmentView view){
        mView = view;
    }

    @Provides
    public SfPresenter provideSfPresenter(SfInteractor interactor){
        return new SfPresenterImpl(mView, interactor);
    }

    @Provides
    public SfInteractor provideSfInteractor(WatchApi api){
        return new SfInteractorImpl(api);
    }

    @Provides
    public CategoryAdapter provideCategoryAdapter(Picasso picasso){
        return new CategoryAdapter(picasso, mView);
    }

    /**
     * Package-private, unlike its siblings, so only code in this package can call it directly.
     */
    @Provides
    StoryItemAdapter provideStoryItemAdapter(Picasso picasso){
        return new StoryItemAdapter(picasso, mView);
    }
}
