/*
 * Robolectric tests of the feed presenter's failure and empty paths, run against the real main
 * screen. One swaps the presenter's database for a subclass whose paged feed always errors; the
 * other refreshes an empty database in both the ordered and the random feed mode.
 */
package com.talbelia.xkcd.mvp.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.talbelia.xkcd.Comics;
import com.talbelia.xkcd.R;
import com.talbelia.xkcd.domain.db.DBManager;
import com.talbelia.xkcd.model.Comic;
import com.talbelia.xkcd.ui.activities.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ComicFeedPresenterTest {

    @Test
    public void aFailingBatchShowsTheErrorInsteadOfCrashing() throws Exception {
        MainActivity main = Comics.mainScreen(5).get();
        ComicFeedPresenter presenter = Comics.feedFragment(main).getPresenter();
        // Replacing the field on the live presenter affects only later loads; the batch shown at
        // startup already came from the real database.
        presenter.dbManager = new DBManager(main) {
            @Override public Observable<List<Comic>> getFeed(int continuation) {
                return Observable.error(new IllegalStateException("no comics"));
            }
        };

        presenter.loadComicBatch();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Comics.shows(main, "Error loading more comics"));
    }

    @Test
    public void anEmptyDatabaseGivesAnEmptyFeedInBothModes() throws Exception {
        MainActivity main = Comics.mainScreen(0).get();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);

        for (boolean random : new boolean[] { false, true }) {
            // commit writes synchronously, so the refresh right after already reads the chosen
            // mode.
            PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("pref_feed_random", random).commit();
            swipe.setRefreshing(true);
            Comics.feedFragment(main).onRefresh();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(0, Comics.adapter(main).getItemCount());
            // The spinner must stop even when nothing is loaded.
            assertFalse(swipe.isRefreshing());
        }
    }
}
