/*
 * Shared base for fragments that inflate a layout chosen by the subclass, bind views with
 * ButterKnife and drive a Nucleus presenter through a PresenterLifecycleDelegate. The delegate's
 * saved state travels in the fragment's own bundle under one key and is handed back in onCreate,
 * before the subclass injects its dependencies. Views are bound in onViewCreated, so bound fields
 * are usable only from then on.
 */
package com.talbelia.xkcd.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

/**
 * Support fragment with a Nucleus presenter (from the class's @RequiresPresenter): the presenter
 * gets the view while the fragment is resumed and keeps its state across recreation.
 */
public abstract class BaseFragment<P extends Presenter> extends Fragment implements ViewWithPresenter<P> {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * getClass() is the concrete subclass, so the factory reads that class's annotation; this runs
     * at construction, before any lifecycle call.
     */
    private PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null) {
            presenterDelegate.onRestoreInstanceState(savedState.getBundle(PRESENTER_STATE_KEY));
        }
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // True only when the activity is finishing or this fragment is being removed, marking the
        // pause as final; a plain configuration change passes false.
        presenterDelegate.onPause(getActivity().isFinishing() || isRemoving());
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    @Override
    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    protected abstract int getFragmentLayout();

    protected abstract void injectDependencies();
}
