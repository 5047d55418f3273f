/*
 * Sets the SharedPreferences field of a DownloadService from a Dagger Provider. injectMembers
 * calls provider.get() on each call and throws NullPointerException for a null service. The static
 * injectMPreference makes the same assignment without that null check.
 */
package com.alraren.watch.app.utils.download;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {

    private final Provider<SharedPreferences> mPreferenceProvider;

    public DownloadService_MembersInjector(Provider<SharedPreferences> mPreferenceProvider) {
    	// The assert is checked only when assertions are enabled, so a null provider can get
    	// through here and fail later at get().
    	assert mPreferenceProvider != null;
        this.mPreferenceProvider = mPreferenceProvider;
    }

    public static MembersInjector<DownloadService> create(Provider<SharedPreferences> mPreferenceProvider) {
        return new DownloadService_MembersInjector(mPreferenceProvider);
    }

    @Override
    public void injectMembers(DownloadService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPreference = mPreferenceProvider.get();
    }

    public static void injectMPreference(DownloadService instance, Provider<android.content.SharedPreferences> mPreferenceProvider) {
        instance.mPreference = mPreferenceProvider.get();
    }
}
