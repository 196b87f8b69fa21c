/*
 * Keeps a local SQLite store of comics in one table, which createDatabase copies whole from a
 * bundled asset file rather than having onCreate build it. Each query method opens the helper's
 * shared database, reads a Cursor and maps rows to Comic objects by column position, so the column
 * order of the table and the indices 0 to 11 in every mapping must stay in step. Writes go through
 * addComic, updateComic and setFavorite, each keyed on the comic number. getMax supplies the
 * starting point for getFeed's paging and the range for getRandomFeed; both feed methods wrap
 * lists they have already read in Observables.
 */
package com.talbelia.xkcd.domain.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.Html;

import com.talbelia.xkcd.model.Comic;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import rx.Observable;

public class DBManager extends SQLiteOpenHelper
{
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "XKCD";
    /**
     * Directory that holds the app's databases, with a trailing slash, so DB_PATH + DB_NAME is the
     * full file path used by the existence check and by the copy.
     */
    private final String DB_PATH;
    private static final String TABLE_XKCD = "XKCD_Table";
    private static final String TABLE_WHATIF = "WhatIf_Table";

    private static final String MONTH = "month";
    private static final String NUM = "num";
    private static final String LINK = "link";
    private static final String YEAR = "year";
    private static final String NEWS = "news";
    private static final String SAFE_TITLE = "safe_title";
    private static final String TRANSCRIPT = "transcript";
    private static final String ALT = "alt";
    private static final String IMG = "img";
    private static final String TITLE = "title";
    private static final String DAY = "day";
    private static final String FAV = "fav";

    private static final String COMMA_SEP = ",";
    private static final String PRIMARY_KEY = " PRIMARY KEY";
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INTEGER = " INTEGER";

    /**
     * The mapping code reads SELECT * columns by position in the order listed here: month 0, num
     * 1, link 2, year 3, news 4, safe_title 5, transcript 6, alt 7, img 8, title 9, day 10, fav
     * 11; a table with another column order would map fields wrongly.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_XKCD + "(" +
            MONTH + TYPE_TEXT + COMMA_SEP + NUM + TYPE_INTEGER + PRIMARY_KEY + COMMA_SEP +
            LINK + TYPE_TEXT + COMMA_SEP + YEAR + TYPE_TEXT + COMMA_SEP + NEWS + TYPE_TEXT + COMMA_SEP +
            SAFE_TITLE + TYPE_TEXT + COMMA_SEP + TRANSCRIPT + TYPE_TEXT + COMMA_SEP + ALT + TYPE_TEXT + COMMA_SEP +
            IMG + TYPE_TEXT + COMMA_SEP + TITLE + TYPE_TEXT + COMMA_SEP + DAY + TYPE_TEXT + COMMA_SEP +
            FAV + TYPE_INTEGER + ")";

    private static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_XKCD;

    public DBManager(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        // getDatabasePath gives the file the helper uses for DB_NAME; keeping its parent directory
        // makes the copy land exactly where SQLiteOpenHelper opens the database.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Creates nothing, so the comic table has to arrive in the file that createDatabase copies
     * from assets, and that copy must happen before the first query.
     */
    @Override public void onCreate(SQLiteDatabase db)
    {
    }

    /**
     * Copies the bundled database from assets if it does not exist yet
     **/
    public void createDatabase(Context context) throws IOException
    {
        boolean dbExists = checkDatabaseExists();

        if (dbExists) {
        } else {
            // Opening first makes the helper create the databases directory and an empty file,
            // which the copy then overwrites; without it FileOutputStream could find no directory.
            // Closing it again makes the next open read the copy, not the empty file.
            this.getReadableDatabase();
            close();

            try {
                copyDatabase(context);
            } catch (IOException e) {
                // The IOException is turned into an Error, which is unchecked, so a failed copy is
                // not covered by the throws IOException declaration and is not caught by a catch
                // for IOException in callers.
                throw new Error("Error copying database");
            }
        }
    }

    /** Checks if db has been copied from assets */
    private boolean checkDatabaseExists()
    {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            // Opening read-only throws SQLiteException when the file is missing or cannot be
            // opened as a database; the catch leaves checkDB null, which the method reads as
            // absent.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }

        if (checkDB != null) {
            // The probe is closed at once so it keeps no second connection open beside the
            // helper's own.
            checkDB.close();
        }

        return checkDB != null;
    }

    /** Method to copy from assets to data/data */
    private void copyDatabase(Context context) throws IOException
    {
        String outFileName = DB_PATH + DB_NAME;
        // The asset has the same name as the database file.
        InputStream myInput = context.getAssets().open(DB_NAME);
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read reports the end of the stream; for example, a
        // 2500-byte asset takes three writes of 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL(DELETE_TABLE);
        onCreate(db);
    }

    public boolean addComic(Comic comic)
    {
        // Inserts only when no row has the same comic number: a duplicate returns false and leaves
        // the existing row untouched, otherwise the method returns true.
        if (!comicExists(comic)) {
            ContentValues values = new ContentValues();
            values.put(MONTH, comic.month);
            values.put(NUM, comic.num);
            values.put(LINK, comic.link);
            values.put(YEAR, comic.year);
            values.put(NEWS, comic.news);
            values.put(SAFE_TITLE, comic.safe_title);
            // transcript, alt and title pass through Html.fromHtml and are stored as plain text,
            // so entities are decoded and tags dropped; for example, "Tom &amp; Jerry" is stored
            // as "Tom & Jerry". The other text fields are stored as received.
            values.put(TRANSCRIPT, Html.fromHtml(comic.transcript).toString());
            values.put(ALT, Html.fromHtml(comic.alt).toString());
            values.put(IMG, comic.img);
            values.put(TITLE, Html.fromHtml(comic.title).toString());
            values.put(DAY, comic.day);
            // The flag is stored as 1 or 0, and readers treat only 1 as favorited.
            values.put(FAV, comic.favorited ? 1 : 0);

            getWritableDatabase().insert(TABLE_XKCD, null, values);

            return true;
        }

        return false;
    }

    public void setFavorite(int num, boolean favorited)
    {
        // getComic returns null when no row has this number, so an unknown number changes nothing;
        // when the row exists, only the fav column is written.
        Comic c = getComic(num);
        if (c != null && comicExists(c)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(FAV, favorited ? 1 : 0);

            SQLiteDatabase database = getWritableDatabase();
            database.update(TABLE_XKCD, contentValues, NUM + " = ?", new String[] { String.valueOf(num) });
            // This closes the helper's shared connection; the next getReadableDatabase or
            // getWritableDatabase call opens it again.
            database.close();
        }
    }

    public void updateComic(Comic comic)
    {
        // Rewrites every column of the row with the same num and does nothing when that row is
        // missing, so it never inserts. Text goes through the same Html.fromHtml conversion as in
        // addComic, so both methods store the same form.
        if (comicExists(comic)) {
            ContentValues values = new ContentValues();
            values.put(MONTH, comic.month);
            values.put(NUM, comic.num);
            values.put(LINK, comic.link);
            values.put(YEAR, comic.year);
            values.put(NEWS, comic.news);
            values.put(SAFE_TITLE, comic.safe_title);
            values.put(TRANSCRIPT, Html.fromHtml(comic.transcript).toString());
            values.put(ALT, Html.fromHtml(comic.alt).toString());
            values.put(IMG, comic.img);
            values.put(TITLE, Html.fromHtml(comic.title).toString());
            values.put(DAY, comic.day);
            values.put(FAV, comic.favorited ? 1 : 0);

            SQLiteDatabase database = getWritableDatabase();
            database.update(TABLE_XKCD, values, NUM + " = ?", new String[] { String.valueOf(comic.num) });
            database.close();
        }
    }

    /* CRUD Methods */
    public Comic getComic(int num)
    {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_XKCD + " WHERE " + NUM + " = ?", new String[]{ String.valueOf(num) });

        Comic comic;

        // An empty cursor means no row has this number, and the method then returns null;
        // setFavorite and getRandomFeed depend on that null.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            comic = new Comic();
            comic.month  = cursor.getString(0);
            comic.num = cursor.getInt(1);
            comic.link = cursor.getString(2);
            comic.year = cursor.getString(3);
            comic.news = cursor.getString(4);
            comic.safe_title = cursor.getString(5);
            comic.transcript = cursor.getString(6);
            comic.alt = cursor.getString(7);
            comic.img = cursor.getString(8);
            comic.title = cursor.getString(9);
            comic.day = cursor.getString(10);
            // Any fav value other than 1 reads as not favorited.
            comic.favorited = cursor.getInt(11) == 1;
        } else {
            comic = null;
        }
        if (cursor != null) { cursor.close(); }
        return comic;
    }

    public List<Comic> getAllComics()
    {
        // Collections.emptyList() is immutable and is returned as is when the table has no rows,
        // so callers must not add to the result in that case; a non-empty result is a fresh
        // ArrayList.
        List<Comic> result = Collections.emptyList();
        SQLiteDatabase database = getReadableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_XKCD, null);

        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            result = new ArrayList<>();

            do {
                Comic comic = new Comic();
                comic.month  = cursor.getString(0);
                comic.num = cursor.getInt(1);
                comic.link = cursor.getString(2);
                comic.year = cursor.getString(3);
                comic.news = cursor.getString(4);
                comic.safe_title = cursor.getString(5);
                comic.transcript = cursor.getString(6);
                comic.alt = cursor.getString(7);
                comic.img = cursor.getString(8);
                comic.title = cursor.getString(9);
                comic.day = cursor.getString(10);
                comic.favorited = cursor.getInt(11) == 1;
                result.add(comic);
            } while (cursor.moveToNext());
        }
        if (cursor != null) { cursor.close(); }
        return result;
    }

    public List<Integer> getAllMissingTranscripts()
    {
        List<Integer> result = Collections.emptyList();
        SQLiteDatabase database = getReadableDatabase();
        // Matches only an exact empty string; a NULL transcript does not equal '' in SQL, so it is
        // not reported.
        Cursor cursor = database.rawQuery("SELECT " + NUM + " FROM " + TABLE_XKCD + " WHERE " + TRANSCRIPT + " = ''", null);

        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            result = new ArrayList<>();

            do {
                result.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null) { cursor.close(); }

        return result;
    }

    /** returns numbers not yet in the db, from newest to less new, limited to 50, skips comic 404 */
    public List<Integer> getNextMissingComics(int max)
    {
        List<Integer> dbResult = new ArrayList<>();
        List<Integer> result = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        // Every stored number is read into a list first, and each contains check below scans that
        // list, so the cost grows with table size times the count of numbers checked.
        Cursor cursor = database.rawQuery("SELECT DISTINCT " + NUM + " FROM " + TABLE_XKCD, null);

        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                dbResult.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null) { cursor.close(); }


        // Counts down from max inclusive and stops after 50 numbers or after reaching 1. For
        // example, max 10 with rows 10 and 8 stored gives [9, 7, 6, 5, 4, 3, 2, 1]; a max of 0 or
        // less gives an empty list.
        for (int i = max; i > 0 && result.size() < 50; i--) {
            if (i != 404 && !dbResult.contains(i)) {
                result.add(i);
            }
        }

        return result;
    }

    /** Returns comics whose title, and optionally transcript, contains the keyword */
    public List<Comic> search(String keyWord, boolean inTranscript)
    {
        List<Comic> result = Collections.emptyList();
        SQLiteDatabase database = getReadableDatabase();
        // num stays 0, so both queries also return any row whose number is 0, whatever the
        // keyword.
        int num = 0;
        // Wrapping the keyword in % matches it anywhere, so "moon" becomes "%moon%". A % or _
        // inside the keyword also acts as a LIKE wildcard, and SQLite's LIKE ignores case for
        // ASCII letters by default. Titles and transcripts were stored after Html.fromHtml, so
        // matching runs against plain text.
        String pattern = "%" + keyWord + "%";

        String query;
        String[] args;
        if (!inTranscript) {
            query = "SELECT * FROM " + TABLE_XKCD + " WHERE " + TITLE + " LIKE ? OR " + NUM + " = " + num;
            args = new String[] { pattern };
        } else {
            query = "SELECT * FROM " + TABLE_XKCD + " WHERE " + TITLE + " LIKE ? " +
                    "OR " + NUM + " = " + num + " OR " + TRANSCRIPT + " LIKE ?";
            // The transcript variant has two placeholders, and both are bound to the same pattern.
            args = new String[] { pattern, pattern };
        }
        
        Cursor cursor = database.rawQuery(query, args);

        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            result = new ArrayList<>();

            do {
                Comic comic = new Comic();
                comic.month  = cursor.getString(0);
                comic.num = cursor.getInt(1);
                comic.link = cursor.getString(2);
                comic.year = cursor.getString(3);
                comic.news = cursor.getString(4);
                comic.safe_title = cursor.getString(5);
                comic.transcript = cursor.getString(6);
                comic.alt = cursor.getString(7);
                comic.img = cursor.getString(8);
                comic.title = cursor.getString(9);
                comic.day = cursor.getString(10);
                comic.favorited = cursor.getInt(11) == 1;
                result.add(comic);
            } while (cursor.moveToNext());
        }
        if (cursor != null) { cursor.close(); }
        return result;
    }

    /** Returns the comics from continuation down to continuation - 20, newest first; continuation 0 starts at the newest comic */
    public Observable<List<Comic>> getFeed()
    {
        return getFeed(0);
    }

    public Observable<List<Comic>> getFeed(int continuation)
    {
        // A value of 0 is replaced by getMax, so a page can never be requested to end at 0; any
        // other value is used as given.
        continuation = continuation == 0? getMax() : continuation;
        int cLimit = continuation - 20;
        // Both bounds are inclusive, so a page spans up to 21 numbers. For example, max 1500 with
        // continuation 0 covers 1500 down to 1480; continuation 15 gives cLimit -5, which is
        // clamped to 1, so the page covers 15 down to 1.
        cLimit = cLimit < 1? 1 : cLimit;

        List<Comic> result = Collections.emptyList();
        SQLiteDatabase database = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_XKCD + " WHERE " + NUM + " <= ? AND " + NUM + " >= ? ORDER BY " + NUM + " DESC";

        Cursor cursor = database.rawQuery(query, new String[]{ String.valueOf(continuation), String.valueOf(cLimit) });

        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            result = new ArrayList<>();

            do {
                Comic comic = new Comic();
                comic.month  = cursor.getString(0);
                comic.num = cursor.getInt(1);
                comic.link = cursor.getString(2);
                comic.year = cursor.getString(3);
                comic.news = cursor.getString(4);
                comic.safe_title = cursor.getString(5);
                comic.transcript = cursor.getString(6);
                comic.alt = cursor.getString(7);
                comic.img = cursor.getString(8);
                comic.title = cursor.getString(9);
                comic.day = cursor.getString(10);
                comic.favorited = cursor.getInt(11) == 1;
                result.add(comic);
            } while (cursor.moveToNext());
        }
        if (cursor != null) { cursor.close(); }

        // Observable.just emits a list that has already been read, so the query runs when getFeed
        // is called, not on subscription. Numbers in the range that have no row are simply missing
        // from the page.
        return Observable.just(result);
    }

    /**
     * An empty table gives an empty list. Numbers may repeat, and numbers without a row are left
     * out, so fewer than 20 comics may come back.
     */
    public Observable<List<Comic>> getRandomFeed() {
        List<Comic> result = new ArrayList<>(20);
        List<Integer> randoms = new ArrayList<>(20);

        // Highest comic number in the db
        int max = getMax();

        // Pick 20 random comic numbers
        Random rand = new Random();
        for (int i = 0; i < 20 && max > 0; i++) {
            // nextInt(max) yields 0 to max - 1, and + 1 shifts that to 1 to max; the max > 0 guard
            // keeps nextInt from receiving 0, which throws IllegalArgumentException.
            randoms.add(rand.nextInt(max) + 1);
        }

        // Get random 20 obj's
        for (int i : randoms) {
            // Each pick runs its own getComic query, so one call makes up to 20 queries.
            result.add(getComic(i));
        }
        // Removes every null that getComic returned for a number without a row.
        result.removeAll(Collections.singleton(null));

        return Observable.just(result);
    }

    /** returns list of favorite comics as objects */
    public List<Comic> getFavorites()
    {
        List<Comic> result = Collections.emptyList();
        SQLiteDatabase database = getReadableDatabase();
        // Matches only rows whose fav is exactly 1, the value that addComic, updateComic and
        // setFavorite write for true.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_XKCD + " WHERE " + FAV + " = 1", null);

        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            result = new ArrayList<>();

            do {
                Comic comic = new Comic();
                comic.month  = cursor.getString(0);
                comic.num = cursor.getInt(1);
                comic.link = cursor.getString(2);
                comic.year = cursor.getString(3);
                comic.news = cursor.getString(4);
                comic.safe_title = cursor.getString(5);
                comic.transcript = cursor.getString(6);
                comic.alt = cursor.getString(7);
                comic.img = cursor.getString(8);
                comic.title = cursor.getString(9);
                comic.day = cursor.getString(10);
                comic.favorited = cursor.getInt(11) == 1;
                result.add(comic);
            } while (cursor.moveToNext());
        }
        if (cursor != null) { cursor.close(); }
        return result;
    }

    public int getMax()
    {
        int result = 0;
        SQLiteDatabase database = getReadableDatabase();
        // The single aggregate row holds the highest stored num; getFeed and getRandomFeed use
        // this value as the newest comic number.
        Cursor cursor = database.rawQuery("SELECT max(num) FROM " + TABLE_XKCD, null);

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            result = cursor.getInt(0);
            cursor.close();
        }

        return result;
    }

    public int getCount()
    {
        int result = 0;
        SQLiteDatabase database = getReadableDatabase();
        // Counts by fetching every row and taking the cursor's row count.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_XKCD, null);

        if (cursor != null && cursor.getCount() != 0) {
            result = cursor.getCount();
        }
        if (cursor != null) { cursor.close(); }

        return result;
    }

    public boolean dateExists(int day, int month, int year)
    {
        boolean result = false;
        SQLiteDatabase database = getReadableDatabase();
        // day, month and year are TEXT columns compared with the strings built by String.valueOf,
        // so day 5 matches a stored "5" but not "05".
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_XKCD + " WHERE " + DAY + " = ?  AND " + MONTH + " = ? AND " + YEAR + " = ?",
                new String[] { String.valueOf(day), String.valueOf(month), String.valueOf(year) });

        if (cursor != null && cursor.getCount() != 0) {
            result = true;
        }
        if (cursor != null) { cursor.close(); }

        return result;
    }

    public boolean comicExists(Comic comic)
    {
        SQLiteDatabase database = getReadableDatabase();

        // Only num is compared, so a Comic whose other fields differ still counts as present; the
        // comic must not be null, because its num is read here.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_XKCD + " WHERE " + NUM + " = ?",
                new String[] { String.valueOf(comic.num) });

        if (cursor != null && cursor.getCount() != 0) {
            cursor.close();
            return true;
        }
        if (cursor != null) { cursor.close(); }

        return false;
    }


}
