/*
 * Fixtures shared by the Robolectric tests: numbered comics with predictable text, a database
 * filled with them, a launched MainActivity, and shortcuts to its feed list, feed fragment and
 * adapter. mainScreen fills the database before building the activity, so the first load already
 * sees those comics; shows walks the whole view tree looking for visible text.
 */
package com.talbelia.xkcd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbelia.xkcd.domain.db.DBManager;
import com.talbelia.xkcd.model.Comic;
import com.talbelia.xkcd.ui.activities.MainActivity;
import com.talbelia.xkcd.ui.adapters.ComicFeedAdapter;
import com.talbelia.xkcd.ui.fragments.ComicFeedFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: comics, a copied database holding them, and the main screen showing them. */
public final class Comics {

    /**
     * Every text field ends in the number, e.g. comic(7) has title "Title 7" and alt "Alt 7"; all
     * comics share the date 3 March 2015 and leave link, img and news null.
     */
    public static Comic comic(int num) {
        Comic comic = new Comic();
        comic.num = num;
        comic.title = "Title " + num;
        comic.safe_title = comic.title;
        comic.alt = "Alt " + num;
        comic.transcript = "Transcript " + num;
        comic.day = "3";
        comic.month = "3";
        comic.year = "2015";
        return comic;
    }

    /** The copied database, holding comics 1..count. */
    public static DBManager database(int count) throws Exception {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.createDatabase(RuntimeEnvironment.getApplication());
        for (int num = 1; num <= count; num++) {
            db.addComic(comic(num));
        }
        return db;
    }

    /** MainActivity on a database of comics 1..count, with its first batch shown. */
    public static ActivityController<MainActivity> mainScreen(int count) throws Exception {
        // Only the effect on the database is needed here; the returned manager is dropped.
        database(count);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted to the main looper, such as delivering the first batch, before the test
        // looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static RecyclerView feed(MainActivity main) {
        return main.findViewById(R.id.recycler_comics);
    }

    public static ComicFeedFragment feedFragment(MainActivity main) {
        return (ComicFeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static ComicFeedAdapter adapter(MainActivity main) {
        return (ComicFeedAdapter) feed(main).getAdapter();
    }

    /** Whether a TextView showing text is on the activity's screen. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // A matching TextView settles its own branch; isShown makes hidden or detached copies
        // count as absent, while sibling branches are still searched.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        // The instanceof check in the condition gives non-group views zero iterations, so they
        // fall through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
