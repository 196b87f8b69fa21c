/*
 * Fills ComicFeedPresenter's injected fields. Everything the BasePresenter injector handles is
 * injected first, then mComicService and dbManager get a value from their providers. create builds
 * an instance from the same three arguments.
 */
package com.talbelia.xkcd.mvp.presenters;

import com.talbelia.xkcd.domain.api.services.ComicService;
import com.talbelia.xkcd.domain.db.DBManager;
import com.talbelia.xkcd.mvp.views.ComicFeedView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComicFeedPresenter_MembersInjector implements MembersInjector<ComicFeedPresenter> {
  private final MembersInjector<BasePresenter<ComicFeedView>> supertypeInjector;
  private final Provider<ComicService> mComicServiceProvider;
  private final Provider<DBManager> dbManagerProvider;

  public ComicFeedPresenter_MembersInjector(
      MembersInjector<BasePresenter<ComicFeedView>> supertypeInjector,
      Provider<ComicService> mComicServiceProvider,
      Provider<DBManager> dbManagerProvider) {
    // These checks only run when the JVM has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mComicServiceProvider != null;
    this.mComicServiceProvider = mComicServiceProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(ComicFeedPresenter instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so whether instances are shared depends on each provider's
    // binding.
    instance.mComicService = mComicServiceProvider.get();
    instance.dbManager = dbManagerProvider.get();
  }

  public static MembersInjector<ComicFeedPresenter> create(
      MembersInjector<BasePresenter<ComicFeedView>> supertypeInjector,
      Provider<ComicService> mComicServiceProvider,
      Provider<DBManager> dbManagerProvider) {
    return new ComicFeedPresenter_MembersInjector(
        supertypeInjector, mComicServiceProvider, dbManagerProvider);
  }
}
