package com.talbelia.xkcd.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talbelia.xkcd.R;
import com.talbelia.xkcd.domain.api.services.ComicService;
import com.talbelia.xkcd.domain.db.DBManager;
import com.talbelia.xkcd.model.Comic;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    @Inject DBManager dbManager;
    @Inject SharedPreferences sharedPreferences;
    @Inject ComicService comicService;

    @Bind(R.id.splash_img) ImageView mSplashImg;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The fade-in's end action starts database setup, so setup and downloads begin only after
        // the image is fully shown (50 ms delay plus a 500 ms fade).
        mSplashImg.animate()
                .setStartDelay(50)
                .withEndAction(this::copyDB)
                .setDuration(500)
                .alpha(1.0f).start();
    }


    @Override
    protected void injectDependencies() {
        component().inject(this);
    }

    /**
     * Creates the database, then starts downloading the newest comic.
     */
    final void copyDB() {
        try {
            // The database must exist before any comic is written. A failure here is rethrown as
            // an Error, and no download starts.
            dbManager.createDatabase(this);
            downloadNewestComic();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
    }

    private void downloadNewestComic() {
        Subscriber<Comic> comicSubscriber = new Subscriber<Comic>() {

            @Override
            public void onCompleted() {
                Log.d("Comic-Downloader", "New Comic downloaded.");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("TEST: Failed");
                downloadMissingComics();
            }

            @Override
            public void onNext(Comic comic) {
                // "new_comic" is set only when addComic returns true. Otherwise the preference is
                // left as it was.
                if (dbManager.addComic(comic)) {
                    sharedPreferences.edit().putBoolean("new_comic", true).apply();
                }
                // The missing-comic pass starts from here, after the newest comic has gone through
                // addComic, or from onError when the newest comic can't be had.
                downloadMissingComics();
            }
        };

        Observable<Comic> newComic = comicService.getCurrentComic();
        // Results arrive on the main thread because the chain ends in view animation in
        // downloadMissingComics.
        newComic.observeOn(AndroidSchedulers.mainThread()).subscribe(comicSubscriber);
    }

    // Fetches the next batch of missing comics and repeats until none are left,
    // then animates out and opens the main screen.
    private void downloadMissingComics() {
        // This is one pass of a loop: each batch's onCompleted calls back here. An empty list, or
        // a failed request in a batch, leads to the main screen.
        List<Integer> missingComics = dbManager.getNextMissingComics(dbManager.getMax());

        if (missingComics.size() > 0) {

            Subscriber<Comic> comicSubscriber = new Subscriber<Comic>() {
                @Override
                public void onCompleted() {
                    // Runs after every request in the batch has finished, then asks for the next
                    // batch.
                    downloadMissingComics();
                }

                // A failed request ends the batch; the main screen opens with what was stored.
                @Override
                public void onError(Throwable e) {
                    startMainActivity();
                }

                @Override
                public void onNext(Comic comic) {
                    dbManager.addComic(comic);
                }
            };

            Observable<List<Integer>> observable = Observable.just(missingComics);
            // Each number becomes its own getComic request on a new thread. flatMap merges them,
            // so comics may arrive out of order.
            observable.flatMapIterable(l -> l)
                    .flatMap(comicService::getComic)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(comicSubscriber);
        } else {
            // Fade out and zoom to 2.5x over 500 ms. MainActivity opens only when the animation
            // ends.
            mSplashImg.animate().withEndAction(this::startMainActivity)
                    .setDuration(500).alpha(0.0f).scaleX(2.5f).scaleY(2.5f).start();
        }

    }

    /** Starts {@link MainActivity}. */
    final void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
