/*
 * Hosts the comic feed in a navigation drawer and keeps the feed in step with the
 * "pref_feed_random" preference. On first creation it adds the feed fragment. On every resume it
 * rereads the preference, shows or hides a "Random Mode Active" toolbar label, and refreshes the
 * feed if the setting changed while the user was away. The drawer switches between a new feed and
 * the settings screen. mRandomActive holds the preference value last acted on.
 */
package com.talbelia.xkcd.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talbelia.xkcd.R;
import com.talbelia.xkcd.ui.fragments.ComicFeedFragment;

import icepick.State;

import javax.inject.Inject;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * onCreate reads this field, so it must be injected before that read.
     */
    @Inject SharedPreferences sharedPreferences;

    @State boolean mRandomActive = false;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.drawer_layout) DrawerLayout drawer;
    @Bind(R.id.nav_view) NavigationView navigationView;
    @Bind(R.id.toolbar_info) TextView toolbarInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        initializeNavigationDrawer();

        // Reading the preference here means the first onResume sees no change and does not refresh
        // the feed.
        mRandomActive = sharedPreferences.getBoolean("pref_feed_random", false);

        // Create the initial comic feed fragment
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
              .add(R.id.fragment_container, ComicFeedFragment.instance(), "ComicFeedFragment")
              .commit();
        }
    }

    @Override
    protected void injectDependencies() {
        component.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check if random feed has been updated while away
        boolean randomActive = sharedPreferences.getBoolean("pref_feed_random", false);
        // The label is shown only when random mode is on and the container currently holds the
        // feed rather than some other fragment.
        if (randomActive && getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ComicFeedFragment) {
            setToolbarInfo(true, "Random Mode Active");
        } else {
            setToolbarInfo(false, "");
        }
        // A changed setting refreshes the container's fragment as a ComicFeedFragment; the new
        // value is then stored so the refresh runs once per change.
        if (mRandomActive != randomActive) {
            Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            ((ComicFeedFragment) frag).onRefresh();
            mRandomActive = randomActive;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        FragmentManager fm = getSupportFragmentManager();

        switch (id) {
            // Choosing the reader always replaces the container with a new feed instance,
            // reloading it even if a feed is already shown.
            case R.id.nav_reader:
                if (sharedPreferences.getBoolean("pref_feed_random", false)) {
                    setToolbarInfo(true, "Random Mode Active");
                } else {
                    setToolbarInfo(false, "");
                }
                fm.beginTransaction()
                        .replace(R.id.fragment_container, ComicFeedFragment.instance(), "ComicFeedFragment")
                        .commit();
                break;
            // Settings opens as a separate activity; the preference it changes is picked up by
            // onResume when the user returns.
            case R.id.nav_settings:
                setToolbarInfo(false, "");
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
        }

        // The drawer closes for every item, including ids with no case above.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void initializeNavigationDrawer() {
        // The toggle links the drawer to the toolbar's navigation icon; syncState makes the icon
        // match the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * The text is set at once, then the label animates after a 400 ms delay. It becomes VISIBLE
     * before a show animation starts and GONE only after a hide animation ends, so it stays laid
     * out while fading.
     */
    private void setToolbarInfo(final boolean visible, String message) {
        toolbarInfo.setText(message);
        toolbarInfo.animate()
                .setDuration(300)
                .setStartDelay(400)
                .alpha(visible ? 1 : 0)
                .scaleX(visible ? 1 : 0)
                .scaleY((visible) ? 1 : 0)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (visible) toolbarInfo.setVisibility(View.VISIBLE);
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!visible) toolbarInfo.setVisibility(View.GONE);
                    }
                })
                .start();
    }
}
