/*
 * Gives each subclass a per-activity Dagger component built from ActivityModule and ApiModule,
 * both given this activity, and asks the subclass to inject itself from it. Icepick restores
 * @State fields once the platform has restored its own state, and saves them after it.
 */
package com.talbelia.xkcd.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talbelia.xkcd.di.components.ActivityComponent;
import com.talbelia.xkcd.di.components.DaggerActivityComponent;
import com.talbelia.xkcd.di.modules.ActivityModule;
import com.talbelia.xkcd.di.modules.ApiModule;

import icepick.Icepick;

/**
 * Builds the activity's component and injects before super.onCreate, so restored fragments can
 * inject from it too; @State fields are kept across recreation by Icepick.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ActivityComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        component = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .apiModule(new ApiModule(this))
                .build();
        injectDependencies();
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Null until onCreate has run, so any caller must come after that.
     */
    public ActivityComponent component() {
        return component;
    }

    protected abstract void injectDependencies();
}
