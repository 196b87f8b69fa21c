/*
 * Finds the swipe-refresh layout and the comic list by id in the given source, casts each to its
 * widget type and stores it in the matching ComicFeedFragment field. The string passed with each
 * lookup names that field, so a missing or wrongly typed view can be reported against it.
 */
package com.talbelia.xkcd.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.talbelia.xkcd.R;

public class ComicFeedFragment$$ViewBinder<T extends com.talbelia.xkcd.ui.fragments.ComicFeedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = (View) finder.findRequiredView(source, R.id.recycler_comics, "field 'mComicList'");
    target.mComicList = (RecyclerView) finder.castView(view, R.id.recycler_comics, "field 'mComicList'");
  }

  /**
   * Clears both view fields so the fragment no longer holds views from a layout that has been torn
   * down.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefresh = null;
    target.mComicList = null;
  }
}
