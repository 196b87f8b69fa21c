/*
 * Dagger component that builds objects from ActivityModule and ApiModule and injects them into the
 * two presenters, four activities and one fragment listed. Because it is @Singleton scoped, it
 * creates each @Singleton binding, such as DBManager, SharedPreferences and ComicService, once per
 * component instance, so targets injected from the same component share them.
 */
package com.talbelia.xkcd.di.components;

import com.talbelia.xkcd.di.modules.ActivityModule;
import com.talbelia.xkcd.di.modules.ApiModule;
import com.talbelia.xkcd.mvp.presenters.ComicFeedPresenter;
import com.talbelia.xkcd.mvp.presenters.ComicPresenter;
import com.talbelia.xkcd.ui.activities.AboutActivity;
import com.talbelia.xkcd.ui.activities.ComicViewActivity;
import com.talbelia.xkcd.ui.activities.MainActivity;
import com.talbelia.xkcd.ui.activities.SplashActivity;
import com.talbelia.xkcd.ui.fragments.ComicFeedFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ActivityModule.class, ApiModule.class })
public interface ActivityComponent
{
    void inject(ComicFeedPresenter feedPresenter);
    void inject(ComicPresenter comicPresenter);

    void inject(AboutActivity activity);
    void inject(ComicViewActivity activity);
    void inject(MainActivity activity);
    void inject(SplashActivity activity);

    void inject(ComicFeedFragment fragment);
}
