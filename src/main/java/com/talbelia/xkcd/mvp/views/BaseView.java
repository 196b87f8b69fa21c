/*
 * Common view contract tying each view to its Nucleus presenter type P.
 */
package com.talbelia.xkcd.mvp.views;

import nucleus.presenter.Presenter;
import nucleus.view.ViewWithPresenter;

public interface BaseView<P extends Presenter> extends ViewWithPresenter<P> {
}
