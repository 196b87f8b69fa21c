/*
 * Robolectric tests of the main screen driven through the real feed, drawer and fragment manager
 * on databases of comics 1 to N from Comics. They check card contents, paging by 21 newest first,
 * refresh, the one-time new-comic notice, the reader drawer item, surviving recreation and view
 * recreation, and the adapter's own ordering rules. Each step that triggers loading is followed by
 * idling the main looper so results land before assertions.
 */
package com.talbelia.xkcd.ui.activities;

import static com.talbelia.xkcd.Comics.adapter;
import static com.talbelia.xkcd.Comics.comic;
import static com.talbelia.xkcd.Comics.feedFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.talbelia.xkcd.Comics;
import com.talbelia.xkcd.R;
import com.talbelia.xkcd.ui.adapters.ComicFeedAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void feedShowsTheNewestComicsAsCards() throws Exception {
        MainActivity main = Comics.mainScreen(30).get();

        View card = Comics.feed(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("30.", text(card, R.id.comic_id));
        assertEquals("Title 30", text(card, R.id.comic_title));
        // The fixture date is day 3, month 3, 2015, which shows as March 3rd.
        assertEquals("Posted: March 3rd, 2015", text(card, R.id.comic_date));
        // The first batch is the 21 newest, 30 down to 10, so index 20 holds 10.
        assertEquals(21, adapter(main).getItemCount());
        assertEquals(10, adapter(main).getItem(20).num);
    }

    @Test
    public void scrollingToTheLastCardLoadsTheNextBatchAndRefreshStartsOver() throws Exception {
        MainActivity main = Comics.mainScreen(30).get();

        scrollToEnd(main);
        // Reaching the last card appends the rest, 9 down to 1, giving 30 cards with 9 at index
        // 21.
        assertEquals(30, adapter(main).getItemCount());
        assertEquals(9, adapter(main).getItem(21).num);
        assertEquals(1, adapter(main).getItem(29).num);

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // Set by hand so the test can prove onRefresh clears it; the refresh then starts again
        // from the 21 newest.
        swipe.setRefreshing(true);
        feedFragment(main).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, adapter(main).getItemCount());
        assertEquals(30, adapter(main).getItem(0).num);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void newComicNoticeShowsOnceAndClearsTheFlag() throws Exception {
        MainActivity main = Comics.mainScreen(5).get();

        assertTrue(Comics.shows(main, "New Comic(s) available!"));
        // The default true means reading false proves the flag was written back after the notice.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("new_comic", true));
    }

    @Test
    public void readerPutsAFreshFeedInTheContainerAndBackClosesTheDrawerFirst() throws Exception {
        MainActivity main = Comics.mainScreen(5).get();
        Fragment before = feedFragment(main);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_reader, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A different fragment instance, and with only 5 comics the whole set fits one batch.
        assertNotSame(before, feedFragment(main));
        assertEquals(5, adapter(main).getItemCount());

        // Opened without animation; back must close it rather than finish the activity.
        main.drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void recreationKeepsTheLoadedComicsAndTheFeedPosition() throws Exception {
        ActivityController<MainActivity> controller = Comics.mainScreen(50);

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        assertEquals(21, adapter(main).getItemCount());
        assertEquals(50, adapter(main).getItem(0).num);

        scrollToEnd(main);
        // The restored 21 cards (50 to 30) plus the next batch of 21 (29 to 9) put comic 9 at
        // index 41.
        assertEquals(9, adapter(main).getItem(41).num);
    }

    @Test
    public void aFeedWhoseViewIsRecreatedShowsItsComicsAgain() throws Exception {
        MainActivity main = Comics.mainScreen(30).get();
        Fragment feed = feedFragment(main);

        // Detach then attach destroys and rebuilds only the fragment's view; commitNow applies
        // each step at once.
        main.getSupportFragmentManager().beginTransaction().detach(feed).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(feed).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30, adapter(main).getItem(0).num);
        assertTrue(Comics.shows(main, "Title 30"));
    }

    @Test
    public void adapterKeepsDescendingOrderWithoutDuplicates() {
        ComicFeedAdapter adapter = new ComicFeedAdapter(RuntimeEnvironment.getApplication(), (view, position) -> { },
                new ArrayList<>());

        // Unsorted input with comic 7 twice must come out newest first with a single 7.
        adapter.addComics(Arrays.asList(comic(7), comic(3), comic(10), comic(5), comic(7), comic(12)));

        List<Integer> nums = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            nums.add(adapter.getItem(i).num);
        }
        assertEquals(Arrays.asList(12, 10, 7, 5, 3), nums);
    }

    private static void scrollToEnd(MainActivity main) {
        // Scrolling to the last index, then idling, lets any batch load that reaching the end
        // starts finish.
        Comics.feed(main).scrollToPosition(adapter(main).getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
