/*
 * Activity-scoped Dagger component for StoryFragment; it adds StoryMainModule to the Picasso and
 * WatchApi that a NetComponent instance supplies.
 */
package com.alraren.watch.app.dagger.component;

import com.alraren.watch.app.dagger.ActivityScope;
import com.alraren.watch.app.dagger.StoryMainModule;
import com.alraren.watch.app.ui.main.Fragment.StoryFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = NetComponent.class, modules = StoryMainModule.class)
public interface StoryMainComponent {
    void inject(StoryFragment storyFragment);
}
