/*
 * Builds the app-wide Dagger graph once as the process starts, after super.onCreate, handing this
 * Application to AppModule; the result stays in a private field.
 */
package com.talbelia.xkcd;

import android.app.Application;

import com.talbelia.xkcd.di.components.AppComponent;
import com.talbelia.xkcd.di.components.DaggerAppComponent;
import com.talbelia.xkcd.di.modules.AppModule;

/**
 * The application; builds its AppComponent when it starts.
 */
public class XKCD extends Application {

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }
}
