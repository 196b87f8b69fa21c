/*
 * Looks up the five views of a comic feed card by id and assigns them to the holder's fields;
 * unbind clears all five. A missing id or a mistyped view makes bind raise an error naming the
 * field.
 */
package com.talbelia.xkcd.ui.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talbelia.xkcd.R;

public class ComicFeedAdapter$DrawerViewHolder$$ViewBinder<T extends ComicFeedAdapter.DrawerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comic_card, "field 'mComicCard'");
    target.mComicCard = finder.castView(view, R.id.comic_card, "field 'mComicCard'");
    view = finder.findRequiredView(source, R.id.comic_date, "field 'mComicDate'");
    target.mComicDate = finder.castView(view, R.id.comic_date, "field 'mComicDate'");
    view = finder.findRequiredView(source, R.id.comic_id, "field 'mComicId'");
    target.mComicId = finder.castView(view, R.id.comic_id, "field 'mComicId'");
    view = finder.findRequiredView(source, R.id.comic_title, "field 'mComicTitle'");
    target.mComicTitle = finder.castView(view, R.id.comic_title, "field 'mComicTitle'");
    view = finder.findRequiredView(source, R.id.comic_img, "field 'mComicImg'");
    target.mComicImg = finder.castView(view, R.id.comic_img, "field 'mComicImg'");
  }

  /**
   * After unbind the holder's view fields are null, so bindView or bindListener would fail until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.mComicCard = null;
    target.mComicDate = null;
    target.mComicId = null;
    target.mComicTitle = null;
    target.mComicImg = null;
  }
}
