package com.talbelia.xkcd.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talbelia.xkcd.domain.db.DBManager;

import comicapi.ComicApiServer;

import host.StartApp;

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
            assertEquals(60, db.getCount());
            assertEquals(60, db.getMax());
            assertTrue(db.getNextMissingComics(60).isEmpty());
            assertTrue(preferences.getBoolean("new_comic", false));

            preferences.edit().putBoolean("new_comic", false).commit();
            next = StartApp.runUntilStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());

            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(60, db.getCount());
            assertFalse(preferences.getBoolean("new_comic", false));
        } finally {
            api.stop();
        }
    }
}
