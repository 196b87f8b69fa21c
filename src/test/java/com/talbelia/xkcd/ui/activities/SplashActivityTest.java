/*
 * Robolectric tests of the start-up screen against a local comic API serving a JSON store file.
 * StartApp serves the store and runs the splash activity until it starts the next screen,
 * returning that intent; the tests then check that the main screen follows and what reached the
 * database and the new_comic preference. A second run with nothing new must leave the flag alone.
 */
package com.talbelia.xkcd.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talbelia.xkcd.domain.db.DBManager;

import comicapi.ComicApiServer;

import host.StartApp;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startFillsTheDatabaseFromTheApiAndOpensTheMainScreen() throws Exception {
        ComicApiServer api = StartApp.serveComics("stubs/comicapi/comics.json");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        try {
            Intent next = StartApp.runUntilStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());

            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            DBManager db = new DBManager(RuntimeEnvironment.getApplication());
            // The store holds 60 comics; all are stored, none remain missing, and the first fill
            // raises new_comic.
            assertEquals(60, db.getCount());
            assertEquals(60, db.getMax());
            assertTrue(db.getNextMissingComics(60).isEmpty());
            assertTrue(preferences.getBoolean("new_comic", false));

            // Cleared by hand so the second run, which finds nothing new, can be seen to leave it
            // false.
            preferences.edit().putBoolean("new_comic", false).commit();
            next = StartApp.runUntilStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());

            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(60, db.getCount());
            assertFalse(preferences.getBoolean("new_comic", false));
        } finally {
            api.stop();
        }
    }

    @Test
    public void aFailedRequestStillOpensTheMainScreen() throws Exception {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        // With no numbers given the server offers an empty store; the splash must still move on
        // and store nothing.
        ComicApiServer api = serve();
        try {
            Intent next = StartApp.runUntilStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());

            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(0, db.getCount());
        } finally {
            api.stop();
        }

        // Only comics 1 and 3 are offered, and comic 3 must be stored.
        api = serve(1, 3);
        try {
            Intent next = StartApp.runUntilStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());

            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertNotNull(db.getComic(3));
        } finally {
            api.stop();
        }
    }

    /** The comic API stand-in serving only the given comics of the store. */
    private static ComicApiServer serve(Integer... nums) throws Exception {
        JsonArray comics = new JsonArray();
        // Reads the whole stub store, relative to the working directory, then keeps entries whose
        // num is among nums.
        String store = new String(Files.readAllBytes(Paths.get("stubs/comicapi/comics.json")), StandardCharsets.UTF_8);
        for (JsonElement comic : new JsonParser().parse(store).getAsJsonArray()) {
            if (Arrays.asList(nums).contains(comic.getAsJsonObject().get("num").getAsInt())) {
                comics.add(comic);
            }
        }
        // The filtered array goes to a temporary file so the server can be pointed at a file path
        // like the full store.
        Path file = Files.createTempFile("comics", ".json");
        Files.write(file, comics.toString().getBytes(StandardCharsets.UTF_8));
        return StartApp.serveComics(file.toString());
    }
}
