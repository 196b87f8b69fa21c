/*
 * Dagger component that exposes the application instance held by AppModule.
 */
package com.talbelia.xkcd.di.components;

import com.talbelia.xkcd.XKCD;
import com.talbelia.xkcd.di.modules.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent
{
    XKCD getApplication();
}
