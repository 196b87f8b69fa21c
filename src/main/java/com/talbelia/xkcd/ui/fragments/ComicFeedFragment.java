/*
 * Shows comics in a list that reloads on a swipe and loads more as the user scrolls, with a
 * presenter fetching the data. The first creation starts a batch load, random or ordered according
 * to the "pref_feed_random" preference. The scroll listener asks for the next batch near the end
 * of the list, and the presenter returns it through publishMoreComics, which also clears the
 * in-flight flag. Adapter items are saved to the bundle under "comics" and added back on restore.
 * Tapping an item on Lollipop or later opens ComicViewActivity with shared-element transitions.
 */
package com.talbelia.xkcd.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.talbelia.xkcd.R;
import com.talbelia.xkcd.model.Comic;
import com.talbelia.xkcd.mvp.presenters.ComicFeedPresenter;
import com.talbelia.xkcd.mvp.views.ComicFeedView;
import com.talbelia.xkcd.ui.activities.BaseActivity;
import com.talbelia.xkcd.ui.activities.ComicViewActivity;
import com.talbelia.xkcd.ui.adapters.ComicFeedAdapter;
import com.talbelia.xkcd.ui.listeners.RecyclerClickListener;
import com.talbelia.xkcd.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import nucleus.factory.RequiresPresenter;

/**
 * Tells the nucleus presenter factory to create a ComicFeedPresenter for this view, which
 * getPresenter() then returns.
 */
@RequiresPresenter(ComicFeedPresenter.class)
public class ComicFeedFragment extends BaseFragment<ComicFeedPresenter> implements ComicFeedView, RecyclerClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "ComicFeedFragment";

    public static ComicFeedFragment instance() {
        return new ComicFeedFragment();
    }

    /**
     * Created once in initializeRecyclerView and reused, so items survive while the fragment
     * instance lives.
     */
    ComicFeedAdapter mAdapter;

    /**
     * Filled by the generated ViewBinder from R.id.swipe_refresh when the layout is bound.
     */
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.recycler_comics)
    RecyclerView mComicList;

    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Stops the scroll listener from asking for a second batch while one is pending. It is set
     * true when a request is made and cleared in publishMoreComics.
     */
    boolean loadingComics = false;

    @Override
    public void onViewCreated(View root, Bundle savedState) {
        super.onViewCreated(root, savedState);
        initializeRecyclerView();
        initializeRefreshView();

        // A null state means a fresh start, so a batch is loaded here. On recreation the items
        // come from the bundle in onViewStateRestored instead.
        if (savedState == null) {
            if (sharedPreferences.getBoolean("pref_feed_random", false)) {
                getPresenter().loadRandomBatch();
            } else {
                getPresenter().loadComicBatch();
            }
            // The flag defaults to true, so the notice shows when the flag is missing or true. It
            // is then written false, and apply() stores that asynchronously.
            if (sharedPreferences.getBoolean("new_comic", true)) {
                sharedPreferences.edit().putBoolean("new_comic", false).apply();
                Snackbar.make(root, "New Comic(s) available!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_comicfeed;
    }

    /**
     * Injects the fragment and its presenter from the host's component; the host must be a
     * BaseActivity or the cast throws.
     */
    @Override
    protected void injectDependencies() {
        ((BaseActivity) getActivity()).component().inject(this);
        ((BaseActivity) getActivity()).component().inject(getPresenter());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // putParcelableArrayList takes an ArrayList of Parcelable, so getAllItems must return one
        // and Comic must be Parcelable.
        outState.putParcelableArrayList("comics", mAdapter.getAllItems());
    }

    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);

        // Adds the restored comics to the adapter that initializeRecyclerView set up earlier in
        // the same view creation.
        if (savedState != null && mAdapter != null) {
            mAdapter.addComics(savedState.<Comic>getParcelableArrayList("comics"));
        }
    }

    private void initializeRecyclerView() {
        // Keeps an existing adapter and its items when the view is recreated but the fragment
        // instance survives, and hands it to the new list.
        if (mAdapter == null) {
            mAdapter = new ComicFeedAdapter(getActivity(), this, new ArrayList<>());
        }
        mComicList.setAdapter(mAdapter);
        // Must stay a LinearLayoutManager, because the scroll listener casts the layout manager to
        // that type.
        mComicList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // load the next batch once the end of the list is reached
        mComicList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                if (!loadingComics) {
                    // With 5 children shown, the first at position 15 and 20 items in total, 5 +
                    // 15 = 20 ≥ 20, so the next batch is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loadingComics = true;
                        // Uses the same preference as onViewCreated, so a refill uses the same
                        // kind of batch as the first load.
                        if (sharedPreferences.getBoolean("pref_feed_random", false)) {
                            getPresenter().loadRandomBatch();
                        } else {
                            getPresenter().loadComicBatch();
                        }
                    }
                }
            }
        });
    }

    private void initializeRefreshView() {
        mSwipeRefresh.setOnRefreshListener(this);
        // The refresh spinner cycles through these three colours.
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorProgress, R.color.colorPrimaryLight);
    }

    /** ComicFeedView */

    @Override
    public void publishMoreComics(List<Comic> comicList) {
        // The preference chooses which adapter method takes the batch, matching the kind of batch
        // that was requested.
        if (sharedPreferences.getBoolean("pref_feed_random", false)) {
            mAdapter.addComicsNoOrder(comicList);
        } else {
            mAdapter.addComics(comicList);
        }
        // Clearing the flag here lets the scroll listener ask for the next batch.
        loadingComics = false;
    }

    @Override
    public void showError(String errorMsg) {
        // The snackbar is anchored to the list view.
        Snackbar.make(mComicList, errorMsg, Snackbar.LENGTH_LONG).show();
    }

    /** RecyclerClickListener */

    @Override
    public void onItemClicked(View view, int position) {
        // Below Lollipop a tap does nothing.
        if (VersionUtils.isOnLollipop()) {
            Comic comic = mAdapter.getItem(position);
            // Nothing opens when the adapter has no comic at that position.
            if (comic != null) {
                // Pairs the row's image and bar with transition names from string resources.
                // ComicViewActivity's views need the same names for the shared-element animation
                // to match.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        new Pair<View, String>(view.findViewById(R.id.comic_img), getString(R.string.transition_name_img)),
                        new Pair<View, String>(view.findViewById(R.id.comic_bar), getString(R.string.transition_name_comic_bar)));
                Intent intent = new Intent(getActivity(), ComicViewActivity.class);
                intent.putExtra("comic", comic);
                ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
            }
        }
    }

    /** SwipeRefreshLayout Listener */

    @Override
    public void onRefresh() {
        // Empties the list before the presenter reloads, passing the random preference so the
        // reload uses the same kind of batch.
        mAdapter.clear();
        getPresenter().refresh(sharedPreferences.getBoolean("pref_feed_random", false));
    }

    @Override
    public void hideRefresh() {
        // Called by the presenter through ComicFeedView to stop the spinner that the swipe
        // started.
        mSwipeRefresh.setRefreshing(false);
    }
}
