/*
 * Saves MainActivity's random-mode flag into the instance-state Bundle and reads it back. The key
 * is prefixed with this class's name so it cannot clash with other saved entries.
 */
package com.talbelia.xkcd.ui.activities;

import android.os.Bundle;

import icepick.Injector;

public class MainActivity$$Icepick<T extends com.talbelia.xkcd.ui.activities.MainActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.talbelia.xkcd.ui.activities.MainActivity$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // With no saved state the field keeps its current value, and the superclass restore is skipped
    // as well.
    if (state == null) return;
    target.mRandomActive = H.getBoolean(state, "mRandomActive");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mRandomActive", target.mRandomActive);
  }
}
