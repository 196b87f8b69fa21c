/*
 * Holds the application object given at construction and returns that same instance whenever an
 * XKCD is injected.
 */
package com.talbelia.xkcd.di.modules;

import com.talbelia.xkcd.XKCD;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule
{
    private XKCD mApplication;

    public AppModule(XKCD application)
    {
        mApplication = application;
    }

    @Provides @Singleton public XKCD provideApplication()
    {
        return mApplication;
    }
}
