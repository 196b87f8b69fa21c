/*
 * Dagger field injector for SplashActivity. The base activity's injector runs first, then the
 * database manager, shared preferences and comic service are each taken from their providers and
 * set on the instance's fields. The constructor and create only store the four dependencies;
 * injectMembers does the work on each call.
 */
package com.talbelia.xkcd.ui.activities;

import android.content.SharedPreferences;

import com.talbelia.xkcd.domain.api.services.ComicService;
import com.talbelia.xkcd.domain.db.DBManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DBManager> dbManagerProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<ComicService> comicServiceProvider;

  public SplashActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DBManager> dbManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ComicService> comicServiceProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert comicServiceProvider != null;
    this.comicServiceProvider = comicServiceProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class's fields are filled before this subclass's own, in superclass-first order.
    supertypeInjector.injectMembers(instance);
    instance.dbManager = dbManagerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.comicService = comicServiceProvider.get();
  }

  public static MembersInjector<SplashActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DBManager> dbManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ComicService> comicServiceProvider) {
    return new SplashActivity_MembersInjector(
        supertypeInjector, dbManagerProvider, sharedPreferencesProvider, comicServiceProvider);
  }
}
