/*
 * Dagger component with singleton scope that builds one object graph from AppModule and NetModule.
 * Its two getters expose Picasso and WatchApi, which are the only bindings that dependent
 * components such as StoryMainComponent can reach. Each inject overload fills the @Inject members
 * of one activity, fragment or the download service. The caller builds this component once and
 * passes each target in after the target exists, so that the injected fields are set before they
 * are read.
 */
package com.alraren.watch.app.dagger.component;

import com.squareup.picasso.Picasso;
import com.alraren.watch.app.dagger.AppModule;
import com.alraren.watch.app.dagger.NetModule;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.customser.AskActivity;
import com.alraren.watch.app.ui.customser.CsMainActivity;
import com.alraren.watch.app.ui.customser.QuickReplyActivity;
import com.alraren.watch.app.ui.customser.SerQuestionActivity;
import com.alraren.watch.app.ui.customser.UserDetailActivity;
import com.alraren.watch.app.ui.main.Fragment.MainWatchFragment;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.story.AnswerFragment;
import com.alraren.watch.app.ui.story.CategoryActivity;
import com.alraren.watch.app.ui.story.GameActivity;
import com.alraren.watch.app.ui.story.HistoryFragment;
import com.alraren.watch.app.ui.story.QuesListActivity;
import com.alraren.watch.app.ui.story.SecurityActivity;
import com.alraren.watch.app.ui.story.StoryActivity;
import com.alraren.watch.app.utils.download.DownloadService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class,NetModule.class})
public interface NetComponent {

    // Provision methods decide what a component built with this one as a dependency can see; a
    // binding from the modules that is not returned here stays hidden from it.
    Picasso getPicasso();

    WatchApi getWatchApi();

    // Dagger injects the members of the parameter's declared type and its supertypes, so the
    // overload picked at compile time decides which fields get filled.
    void inject(MainActivity mainActivity);

    void inject(MainWatchFragment mainWatchFragment);

    void inject(AskActivity askActivity);

    void inject(CsMainActivity csMainActivity);

    void inject(SerQuestionActivity serQuestionActivity);

    void inject(QuickReplyActivity quickReplyActivity);

    void inject(UserDetailActivity userDetailActivity);

    void inject(SecurityActivity securityActivity);

    void inject(HistoryFragment historyFragment);

    void inject(StoryActivity storyActivity);

    void inject(AnswerFragment answerFragment);

    void inject(QuesListActivity quesListActivity);

    void inject(GameActivity gameActivity);

    void inject(CategoryActivity categoryActivity);

    void inject(DownloadService downloadService);
}
