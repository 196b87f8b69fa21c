/*
 * Robolectric tests pinning down DBManager against a real copied database, each starting from
 * Comics.database with known comic numbers. They fix which numbers count as missing, how stored
 * text is cleaned and searched, how the feed pages newest first, and how favorites, random picks,
 * missing transcripts and dates are reported.
 */
package com.talbelia.xkcd.domain.db;

import static com.talbelia.xkcd.Comics.comic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbelia.xkcd.Comics;
import com.talbelia.xkcd.model.Comic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void nextMissingComicsAreNewestFirstAtMostFiftyWithout404AndPresentOnes() throws Exception {
        DBManager db = Comics.database(0);
        db.addComic(comic(410));
        db.addComic(comic(407));

        List<Integer> missing = db.getNextMissingComics(410);

        // Counting down from 409 to 358 gives 52 numbers; dropping 407, which is stored, and 404,
        // which the method skips, leaves exactly 50.
        assertEquals(50, missing.size());
        assertEquals(Arrays.asList(409, 408, 406, 405, 403), missing.subList(0, 5));
        assertEquals(358, (int) missing.get(49));
    }

    @Test
    public void addComicKeepsAnExistingNumberAndStripsHtml() throws Exception {
        DBManager db = Comics.database(0);
        Comic html = comic(1);
        html.title = "<b>Bold</b> &amp; plain";
        html.alt = "<i>alt</i>";
        html.transcript = "<p>words</p>";

        assertTrue(db.addComic(html));
        // A second comic with an existing number is refused with false and leaves the first row,
        // with its cleaned text, untouched.
        assertFalse(db.addComic(comic(1)));

        Comic stored = db.getComic(1);
        // Tags are removed and the &amp; entity becomes a plain ampersand.
        assertEquals("Bold & plain", stored.title);
        assertEquals("alt", stored.alt);
        assertEquals("words", stored.transcript.trim());
        assertEquals(1, db.getCount());
    }

    @Test
    public void createDatabaseAgainKeepsTheRows() throws Exception {
        DBManager db = Comics.database(3);

        // Creating again must not replace the file holding rows; a fresh manager still reads all
        // 3.
        db.createDatabase(RuntimeEnvironment.getApplication());

        assertEquals(3, new DBManager(RuntimeEnvironment.getApplication()).getAllComics().size());
    }

    @Test
    public void feedIsNewestFirstTwentyOneAtMostAndFloorsAtOne() throws Exception {
        DBManager db = Comics.database(30);

        List<Comic> newest = db.getFeed().toBlocking().single();
        List<Comic> last = db.getFeed(15).toBlocking().single();

        // With comics 1 to 30 the default page is the 21 newest, 30 down to 10; a page started at
        // 15 holds 15 down to 1.
        assertEquals(21, newest.size());
        assertEquals(30, newest.get(0).num);
        assertEquals(10, newest.get(20).num);
        assertEquals(15, last.size());
        assertEquals(1, last.get(14).num);
    }

    @Test
    public void searchLooksInTranscriptsOnlyWhenAsked() throws Exception {
        DBManager db = Comics.database(0);
        Comic comic = comic(5);
        comic.title = "Orbit";
        comic.transcript = "a kite";
        db.addComic(comic);

        // Title matching ignores case, so "orb" finds "Orbit"; transcripts are searched only when
        // the flag is true.
        assertEquals(1, db.search("orb", false).size());
        assertTrue(db.search("kite", false).isEmpty());
        assertEquals(5, db.search("kite", true).get(0).num);
    }

    @Test
    public void favoritesRoundTrip() throws Exception {
        DBManager db = Comics.database(2);

        db.setFavorite(2, true);
        assertEquals(2, db.getFavorites().get(0).num);
        assertEquals(1, db.getFavorites().size());

        db.setFavorite(2, false);
        assertTrue(db.getFavorites().isEmpty());

        db.setFavorite(3, true);
        assertTrue(db.getFavorites().isEmpty());
    }

    @Test
    public void randomFeedHoldsOnlyStoredComics() throws Exception {
        DBManager db = Comics.database(0);
        assertTrue(db.getRandomFeed().toBlocking().first().isEmpty());

        db.addComic(comic(1));
        db.addComic(comic(20));
        List<Comic> feed = db.getRandomFeed().toBlocking().first();
        // Stored numbers 1 and 20 leave gaps; the feed must hold only real comics, never null.
        assertFalse(feed.contains(null));
    }

    @Test
    public void updateComicOverwritesTheRow() throws Exception {
        DBManager db = Comics.database(1);
        Comic comic = comic(1);
        comic.title = "New title";

        db.updateComic(comic);

        assertEquals("New title", db.getComic(1).title);
    }

    @Test
    public void missingTranscriptsAndDates() throws Exception {
        DBManager db = Comics.database(2);
        Comic comic = comic(3);
        comic.transcript = "";
        comic.day = "4";
        db.addComic(comic);

        // An empty transcript counts as missing, so only comic 3 is listed; dateExists takes day,
        // month, year, and getMax is the highest stored number.
        assertEquals(new ArrayList<>(Arrays.asList(3)), db.getAllMissingTranscripts());
        assertTrue(db.dateExists(4, 3, 2015));
        assertFalse(db.dateExists(5, 3, 2015));
        assertEquals(3, db.getMax());
    }
}
