/*
 * Declares the providers for the app's network and storage objects. Each provider's parameters
 * come from the dependency graph, so every object that takes a client receives what the
 * OkHttpClient provider returned.
 */
package com.alraren.watch.app.dagger;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.retrofit.WatchApi;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App-wide network objects: one OkHttpClient shared by WatchApi, Picasso and the Retrofit.Builder.
 */
@Module
public class NetModule {

    public NetModule() {
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(KwatchApp app) {
        return new OkHttpClient.Builder().build();
    }

    @Provides
    @Singleton
    WatchApi provideWatchApiV1(OkHttpClient client) {
        // Sets WatchApi.BASE_URL and Gson conversion, then turns the WatchApi interface into a
        // working implementation.
        return new Retrofit.Builder()
                .baseUrl(WatchApi.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WatchApi.class);
    }

    @Provides
    @Singleton
    Picasso providePicasso(KwatchApp app, OkHttpClient client) {
        return new Picasso.Builder(app)
                .downloader(new OkHttp3Downloader(client))
                .build();
    }

    /**
     * Returns the builder without a base URL, so callers must set one before build(). Because the
     * provider is a singleton, the same builder object is shared, and settings one caller changes
     * are seen by the next.
     */
    @Provides
    @Singleton
    Retrofit.Builder provideRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create());
    }

    /**
     * Returns the default preferences of the app context.
     */
    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(KwatchApp app) {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }
}
