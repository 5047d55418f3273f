/*
 * Fills MainActivity's mBuilder and mPreference fields from two Dagger providers. It sets both at
 * once through injectMembers, or one at a time through the static helpers.
 */
package com.alraren.watch.app.ui.main.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<Retrofit.Builder> mBuilderProvider;
    private final Provider<SharedPreferences> mPreferenceProvider;

    public MainActivity_MembersInjector(Provider<Retrofit.Builder> builderProvider, Provider<SharedPreferences> preferenceProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails later, at get().
        assert builderProvider != null;
        mBuilderProvider = builderProvider;
        assert preferenceProvider != null;
        mPreferenceProvider = preferenceProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<Retrofit.Builder> builderProvider, Provider<SharedPreferences> preferenceProvider) {
        return new MainActivity_MembersInjector(builderProvider, preferenceProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null activity fails here rather than at the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get() afresh, so whether two activities share one builder depends
        // on the provider's scope.
        instance.mBuilder = mBuilderProvider.get();
        instance.mPreference = mPreferenceProvider.get();
    }

    public static void injectMBuilder(MainActivity instance, Provider<Retrofit.Builder> mBuilderProvider) {
        instance.mBuilder = mBuilderProvider.get();
    }

    public static void injectMPreference(MainActivity instance, Provider<SharedPreferences> mPreferenceProvider) {
        instance.mPreference = mPreferenceProvider.get();
    }
}
