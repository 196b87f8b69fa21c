/*
 * Lets a list adapter report the clicked row view and its adapter position. ComicFeedFragment
 * implements it.
 */
package com.talbelia.xkcd.ui.listeners;

import android.view.View;

public interface RecyclerClickListener {
    void onItemClicked(View view, int position);
}
