/*
 * Copies the presenter's from field into and out of a Bundle, under a key prefixed with the class
 * name, so the feed cursor survives state saving.
 */
package com.talbelia.xkcd.mvp.presenters;

import android.os.Bundle;

import icepick.Injector;

public class ComicFeedPresenter$$Icepick<T extends ComicFeedPresenter> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.talbelia.xkcd.mvp.presenters.ComicFeedPresenter$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, from and any superclass state keep their current values.
    if (state == null) return;
    target.from = H.getInt(state, "from");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "from", target.from);
  }
}
