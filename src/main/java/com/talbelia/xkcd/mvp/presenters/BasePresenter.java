/*
 * Base for presenters that adds Icepick persistence to the Nucleus RxPresenter. Fields marked
 * @State are restored from the saved Bundle on creation and written into the outgoing Bundle on
 * save.
 */
package com.talbelia.xkcd.mvp.presenters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import icepick.Icepick;

import nucleus.presenter.RxPresenter;

public abstract class BasePresenter<ViewType> extends RxPresenter<ViewType> {

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Runs after super.onCreate; savedState may be null, as its @Nullable marks.
        Icepick.restoreInstanceState(this, savedState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSave(@NonNull Bundle state) {
        super.onSave(state);
        // Icepick writes the @State fields after the Nucleus state, into the same Bundle.
        Icepick.saveInstanceState(this, state);
    }

    @Override
    protected void onTakeView(ViewType view) {
        super.onTakeView(view);
    }

    @Override
    protected void onDropView() {
        super.onDropView();
    }
}
