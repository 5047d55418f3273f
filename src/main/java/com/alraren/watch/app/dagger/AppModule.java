/*
 * Module that holds the application instance given to its constructor and offers it as a singleton
 * binding to other providers.
 */
package com.alraren.watch.app.dagger;

import com.alraren.watch.app.KwatchApp;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    KwatchApp mApplication;

    public AppModule(KwatchApp app) {
        this.mApplication = app;
    }

    @Provides
    @Singleton
    KwatchApp providesApplication(){
        return mApplication;
    }

}
