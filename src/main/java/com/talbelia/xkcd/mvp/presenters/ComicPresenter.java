/*
 * Presenter for a ComicView that adds nothing to BasePresenter's state handling.
 */
package com.talbelia.xkcd.mvp.presenters;

import com.talbelia.xkcd.mvp.views.ComicView;

public class ComicPresenter extends BasePresenter<ComicView> {
}
