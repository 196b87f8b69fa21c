/*
 * Injects a ComicFeedFragment in two steps. The base-class injector runs first, then
 * sharedPreferences is set from its provider. Both dependencies come in through the constructor or
 * the static create factory.
 */
package com.talbelia.xkcd.ui.fragments;

import android.content.SharedPreferences;

import com.talbelia.xkcd.mvp.presenters.ComicFeedPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComicFeedFragment_MembersInjector implements MembersInjector<ComicFeedFragment> {
  private final MembersInjector<BaseFragment<ComicFeedPresenter>> supertypeInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ComicFeedFragment_MembersInjector(
      MembersInjector<BaseFragment<ComicFeedPresenter>> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These checks run only when assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(ComicFeedFragment instance) {
    // A null instance is rejected before any injection takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is called on every injection, so each instance gets whatever the provider
    // returns at that time.
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<ComicFeedFragment> create(
      MembersInjector<BaseFragment<ComicFeedPresenter>> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ComicFeedFragment_MembersInjector(supertypeInjector, sharedPreferencesProvider);
  }
}
