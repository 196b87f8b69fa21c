/*
 * Binds the splash image view into SplashActivity's field and nulls it on unbind; a missing or
 * mistyped view makes bind raise an error naming the field.
 */
package com.talbelia.xkcd.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talbelia.xkcd.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_img, "field 'mSplashImg'");
    target.mSplashImg = finder.castView(view, R.id.splash_img, "field 'mSplashImg'");
  }

  @Override public void unbind(T target) {
    target.mSplashImg = null;
  }
}
