/*
 * Application-wide dependency container that turns the application object into an OkHttpClient and
 * then into a WatchApi, a Picasso instance, a Retrofit.Builder and SharedPreferences. Each of
 * these is cached once per component instance. Screens, fragments and a download service call
 * inject to have their members filled from those shared providers. Other components reach the
 * WatchApi and Picasso through the two getters. A component must be built through Builder, which
 * requires an AppModule and falls back to a default NetModule.
 */
package com.alraren.watch.app.dagger.component;

import android.content.SharedPreferences;

import com.squareup.picasso.Picasso;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.dagger.AppModule;
import com.alraren.watch.app.dagger.AppModule_ProvidesApplicationFactory;
import com.alraren.watch.app.dagger.NetModule;
import com.alraren.watch.app.dagger.NetModule_ProvideOkHttpClientFactory;
import com.alraren.watch.app.dagger.NetModule_ProvidePicassoFactory;
import com.alraren.watch.app.dagger.NetModule_ProvideRetrofitFactory;
import com.alraren.watch.app.dagger.NetModule_ProvideWatchApiV1Factory;
import com.alraren.watch.app.dagger.NetModule_ProvidesSharedPreferencesFactory;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.customser.AskActivity;
import com.alraren.watch.app.ui.customser.AskActivity_MembersInjector;
import com.alraren.watch.app.ui.customser.CsMainActivity;
import com.alraren.watch.app.ui.customser.CsMainActivity_MembersInjector;
import com.alraren.watch.app.ui.customser.QuickReplyActivity;
import com.alraren.watch.app.ui.customser.QuickReplyActivity_MembersInjector;
import com.alraren.watch.app.ui.customser.SerQuestionActivity;
import com.alraren.watch.app.ui.customser.SerQuestionActivity_MembersInjector;
import com.alraren.watch.app.ui.customser.UserDetailActivity;
import com.alraren.watch.app.ui.customser.UserDetailActivity_MembersInjector;
import com.alraren.watch.app.ui.main.Fragment.MainWatchFragment;
import com.alraren.watch.app.ui.main.Fragment.MainWatchFragment_MembersInjector;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.main.activity.MainActivity_MembersInjector;
import com.alraren.watch.app.ui.story.AnswerFragment;
import com.alraren.watch.app.ui.story.AnswerFragment_MembersInjector;
import com.alraren.watch.app.ui.story.CategoryActivity;
import com.alraren.watch.app.ui.story.CategoryActivity_MembersInjector;
import com.alraren.watch.app.ui.story.GameActivity;
import com.alraren.watch.app.ui.story.GameActivity_MembersInjector;
import com.alraren.watch.app.ui.story.HistoryFragment;
import com.alraren.watch.app.ui.story.HistoryFragment_MembersInjector;
import com.alraren.watch.app.ui.story.QuesListActivity;
import com.alraren.watch.app.ui.story.QuesListActivity_MembersInjector;
import com.alraren.watch.app.ui.story.SecurityActivity;
import com.alraren.watch.app.ui.story.SecurityActivity_MembersInjector;
import com.alraren.watch.app.ui.story.StoryActivity;
import com.alraren.watch.app.ui.story.StoryActivity_MembersInjector;
import com.alraren.watch.app.utils.download.DownloadService;
import com.alraren.watch.app.utils.download.DownloadService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerNetComponent implements NetComponent {
  /**
   * Scoped, so every consumer of this component sees the same KwatchApp. It is the root that the
   * client, Picasso and SharedPreferences providers depend on.
   */
  private Provider<KwatchApp> providesApplicationProvider;

  /**
   * Single cached client shared by the WatchApi, Picasso and Retrofit.Builder providers, so all
   * three use one connection setup.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<WatchApi> provideWatchApiV1Provider;

  private Provider<Picasso> providePicassoProvider;

  /**
   * Each injector keeps references to the shared providers and copies their current values into
   * the target's injectable members when injectMembers runs.
   */
  private MembersInjector<CategoryActivity> categoryActivityMembersInjector;

  private Provider<Retrofit.Builder> provideRetrofitProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private MembersInjector<StoryActivity> storyActivityMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<GameActivity> gameActivityMembersInjector;

  private MembersInjector<QuesListActivity> quesListActivityMembersInjector;

  private MembersInjector<HistoryFragment> historyFragmentMembersInjector;

  private MembersInjector<AnswerFragment> answerFragmentMembersInjector;

  private MembersInjector<DownloadService> downloadServiceMembersInjector;

  private MembersInjector<CsMainActivity> csMainActivityMembersInjector;

  private MembersInjector<AskActivity> askActivityMembersInjector;

  private MembersInjector<SerQuestionActivity> serQuestionActivityMembersInjector;

  private MembersInjector<MainWatchFragment> mainWatchFragmentMembersInjector;

  private MembersInjector<QuickReplyActivity> quickReplyActivityMembersInjector;

  private MembersInjector<UserDetailActivity> userDetailActivityMembersInjector;

  private MembersInjector<SecurityActivity> securityActivityMembersInjector;

  /**
   * Reachable only from Builder.build, which has already checked that both modules are present.
   */
  private DaggerNetComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters. Each create call captures the provider fields as they are at that
   * moment, so every dependency must be assigned before the provider or injector that uses it.
   * Moving a line above its dependency would capture null and fail on first use.
   */
  private void initialize(final Builder builder) {
    // ScopedProvider keeps the first value the wrapped factory returns and hands that same object
    // back on every later get(), giving one instance per component.
    this.providesApplicationProvider =
        ScopedProvider.create(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    // Depends on the application provider above; the first get() here also triggers the first
    // get() of the application.
    this.provideOkHttpClientProvider =
        ScopedProvider.create(NetModule_ProvideOkHttpClientFactory.create(builder.netModule, providesApplicationProvider));
    this.provideWatchApiV1Provider =
        ScopedProvider.create(NetModule_ProvideWatchApiV1Factory.create(builder.netModule, provideOkHttpClientProvider));
    // Needs both the application and the client, so asking for Picasso first resolves and caches
    // both of those as well. A later WatchApi request then reuses the already-cached client.
    this.providePicassoProvider =
        ScopedProvider.create(NetModule_ProvidePicassoFactory.create(builder.netModule, providesApplicationProvider, provideOkHttpClientProvider));
    this.categoryActivityMembersInjector =
        CategoryActivity_MembersInjector.create(provideWatchApiV1Provider);
    this.storyActivityMembersInjector =
        StoryActivity_MembersInjector.create(provideWatchApiV1Provider);
    // Because it is scoped, every caller receives the same Builder object, and changes one caller
    // makes to it are visible to the next.
    this.provideRetrofitProvider =
        ScopedProvider.create(NetModule_ProvideRetrofitFactory.create(builder.netModule, provideOkHttpClientProvider));
    this.providesSharedPreferencesProvider =
        ScopedProvider.create(NetModule_ProvidesSharedPreferencesFactory.create(builder.netModule, providesApplicationProvider));
    // MainActivity receives the Retrofit.Builder and SharedPreferences rather than the WatchApi.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(provideRetrofitProvider, providesSharedPreferencesProvider);
    this.gameActivityMembersInjector =
        GameActivity_MembersInjector.create(provideWatchApiV1Provider, providePicassoProvider);
    this.quesListActivityMembersInjector =
        QuesListActivity_MembersInjector.create(provideWatchApiV1Provider);
    this.historyFragmentMembersInjector =
        HistoryFragment_MembersInjector.create(provideWatchApiV1Provider);
    this.answerFragmentMembersInjector =
        AnswerFragment_MembersInjector.create(provideWatchApiV1Provider);
    // The download service gets only SharedPreferences, so injecting it never builds an HTTP
    // client.
    this.downloadServiceMembersInjector =
        DownloadService_MembersInjector.create(providesSharedPreferencesProvider);
    // The customer-service screens built here, and the one below it, take both the WatchApi and
    // the shared preferences.
    this.csMainActivityMembersInjector =
        CsMainActivity_MembersInjector.create(provideWatchApiV1Provider, providesSharedPreferencesProvider);
    this.askActivityMembersInjector =
        AskActivity_MembersInjector.create(provideWatchApiV1Provider, providesSharedPreferencesProvider);
    this.serQuestionActivityMembersInjector =
        SerQuestionActivity_MembersInjector.create(provideWatchApiV1Provider, providesSharedPreferencesProvider);
    this.mainWatchFragmentMembersInjector =
        MainWatchFragment_MembersInjector.create(provideWatchApiV1Provider);
    this.quickReplyActivityMembersInjector =
        QuickReplyActivity_MembersInjector.create(provideWatchApiV1Provider);
    this.userDetailActivityMembersInjector =
        UserDetailActivity_MembersInjector.create(provideWatchApiV1Provider);
    this.securityActivityMembersInjector =
        SecurityActivity_MembersInjector.create(provideWatchApiV1Provider);
  }

  @Override
  public WatchApi getWatchApi() {
    return provideWatchApiV1Provider.get();
  }

  @Override
  public Picasso getPicasso() {
    return providePicassoProvider.get();
  }

  @Override
  public void inject(CategoryActivity activity) {
    categoryActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(StoryActivity activity) {
    storyActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GameActivity activity) {
    gameActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QuesListActivity activity) {
    quesListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(HistoryFragment fragment) {
    historyFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AnswerFragment fragment) {
    answerFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DownloadService service) {
    downloadServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(CsMainActivity activity) {
    csMainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AskActivity activity) {
    askActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SerQuestionActivity activity) {
    serQuestionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainWatchFragment fragment) {
    mainWatchFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(QuickReplyActivity activity) {
    quickReplyActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(UserDetailActivity activity) {
    userDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SecurityActivity activity) {
    securityActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the two modules. A single builder can call build repeatedly, and each component it
   * produces has its own cached instances but shares the same module objects.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {
    }

    /**
     * Fails fast with IllegalStateException when no AppModule was given, since the application
     * root cannot be defaulted.
     */
    public NetComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // A missing NetModule is replaced with a default one and stored on the builder, so later
      // builds reuse that same module.
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerNetComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null immediately with NullPointerException instead of deferring the failure to
      // build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
