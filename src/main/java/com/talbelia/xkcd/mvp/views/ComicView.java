/*
 * View contract paired with ComicPresenter, adding nothing to BaseView.
 */
package com.talbelia.xkcd.mvp.views;

import com.talbelia.xkcd.mvp.presenters.ComicPresenter;

public interface ComicView extends BaseView<ComicPresenter> {
}
