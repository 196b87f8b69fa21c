/*
 * Callbacks ComicFeedPresenter uses to deliver comic batches, report load errors and end the
 * refresh indicator.
 */
package com.talbelia.xkcd.mvp.views;

import com.talbelia.xkcd.model.Comic;
import com.talbelia.xkcd.mvp.presenters.ComicFeedPresenter;

import java.util.List;

public interface ComicFeedView extends BaseView<ComicFeedPresenter> {
    void publishMoreComics(List<Comic> comics);

    void showError(String error);

    void hideRefresh();
}
