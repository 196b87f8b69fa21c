/*
 * Looks up MainActivity's toolbar, drawer, navigation view and toolbar info label by resource id,
 * casts each to its field's type and assigns it. unbind clears the fields again.
 */
package com.talbelia.xkcd.ui.activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talbelia.xkcd.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a missing id stops binding with an error that names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.toolbar_info, "field 'toolbarInfo'");
    target.toolbarInfo = finder.castView(view, R.id.toolbar_info, "field 'toolbarInfo'");
  }

  /**
   * Clearing the fields means the activity stops referencing its layout's views once unbound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.drawer = null;
    target.navigationView = null;
    target.toolbarInfo = null;
  }
}
