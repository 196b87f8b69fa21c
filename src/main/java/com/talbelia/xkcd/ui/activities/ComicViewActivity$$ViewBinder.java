/*
 * Looks up the five views of the comic screen by resource id, casts each one to its field's type
 * and assigns it to ComicViewActivity. unbind clears them again.
 */
package com.talbelia.xkcd.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talbelia.xkcd.R;
import com.talbelia.xkcd.ui.views.GestureImageView;

public class ComicViewActivity$$ViewBinder<T extends ComicViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without any of these ids stops binding with an error
   * that names the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comic_img, "field 'mComicImg'");
    target.mComicImg = finder.castView(view, R.id.comic_img, "field 'mComicImg'");
    view = finder.findRequiredView(source, R.id.comic_title, "field 'mComicTitle'");
    target.mComicTitle = finder.castView(view, R.id.comic_title, "field 'mComicTitle'");
    view = finder.findRequiredView(source, R.id.comic_id, "field 'mComicId'");
    target.mComicId = finder.castView(view, R.id.comic_id, "field 'mComicId'");
    view = finder.findRequiredView(source, R.id.comic_bar, "field 'mComicBar'");
    target.mComicBar = finder.castView(view, R.id.comic_bar, "field 'mComicBar'");
    view = finder.findRequiredView(source, R.id.comic_alt, "field 'mComicAlt'");
    target.mComicAlt = finder.castView(view, R.id.comic_alt, "field 'mComicAlt'");
  }

  /**
   * Nulls every bound field so the activity no longer holds view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mComicImg = null;
    target.mComicTitle = null;
    target.mComicId = null;
    target.mComicBar = null;
    target.mComicAlt = null;
  }
}
