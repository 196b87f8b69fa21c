/*
 * Pages comic lists from DBManager into a ComicFeedView, and keeps a cursor in from that Icepick
 * saves and restores. Each load registers a Nucleus restartable and starts it. On success the view
 * gets the list, the cursor moves below its last comic and the refresh indicator is hidden; on
 * failure the view shows an error text. refresh resets the cursor to 0 before loading either feed.
 */
package com.talbelia.xkcd.mvp.presenters;

import android.os.Bundle;

import com.talbelia.xkcd.domain.api.services.ComicService;
import com.talbelia.xkcd.domain.db.DBManager;
import com.talbelia.xkcd.model.Comic;
import com.talbelia.xkcd.mvp.views.ComicFeedView;

import icepick.State;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ComicFeedPresenter extends BasePresenter<ComicFeedView> {

    public static final int LOAD_BATCH = 0,
            LOAD_RANDOM_BATCH = 0;
    /**
     * Cursor passed to getFeed; for example, a batch ending with comic 1500 sets it to 1499.
     */
    @State int from = 0;

    @Inject
    ComicService mComicService;
    @Inject
    DBManager dbManager;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void loadComicBatch() {
        // restartableFirst registers this factory under the id and start subscribes; the first
        // emitted list reaches the callbacks once a view is attached.
        restartableFirst(LOAD_BATCH,
                () -> dbManager.getFeed(from)
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, comicList) -> {
                    view.publishMoreComics(comicList);
                    // Next batch continues below the last comic number received; an empty batch
                    // leaves the cursor where it was.
                    if (!comicList.isEmpty()) {
                        from = comicList.get(comicList.size() - 1).num - 1;
                    }
                    view.hideRefresh();
                },
                (view, error) -> {
                    view.showError("Error loading more comics");
                });
        start(LOAD_BATCH);
    }

    public void loadRandomBatch() {
        restartableFirst(LOAD_RANDOM_BATCH,
                () -> dbManager.getRandomFeed()
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, comicList) -> {
                    view.publishMoreComics(comicList);
                    // The random batch moves the cursor too, so a later loadComicBatch continues
                    // below its last comic.
                    if (!comicList.isEmpty()) {
                        from = comicList.get(comicList.size() - 1).num - 1;
                    }
                    view.hideRefresh();
                },
                (view, error) -> {
                    view.showError("Error loading more comics");
                });
        start(LOAD_RANDOM_BATCH);
    }

    public void refresh(boolean random) {
        // Resetting first means the following getFeed call gets 0 rather than the old cursor.
        from = 0;
        if (random) {
            loadRandomBatch();
        } else {
            loadComicBatch();
        }
    }
}
