/*
 * Backs a RecyclerView of comic cards with its own copy of a comic list, which addComic keeps in
 * descending number order. Each bind takes the comic at a position, hooks the shared click
 * listener to the card, and fills in the number, title, date and image. Batch adds go through
 * addComic one at a time, while addComicsNoOrder and clear change the list wholesale and redraw
 * everything.
 */
package com.talbelia.xkcd.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talbelia.xkcd.R;
import com.talbelia.xkcd.model.Comic;
import com.talbelia.xkcd.ui.listeners.RecyclerClickListener;
import com.talbelia.xkcd.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ComicFeedAdapter extends RecyclerView.Adapter<ComicFeedAdapter.DrawerViewHolder> {

    List<Comic> mComicList;
    Context context;
    LayoutInflater inflater;
    RecyclerClickListener listener;

    public ComicFeedAdapter(Context context, RecyclerClickListener listener, @NonNull List<Comic> comics) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The copy means later adds and clears never touch the caller's list, and it makes the
        // list the ArrayList that getAllItems casts to.
        this.mComicList = new ArrayList<>(comics);
        this.listener = listener;
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_comicfeed, parent, false);
        return new DrawerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int position) {
        Comic current = mComicList.get(position);
        // The listener is set again on every bind because holders are recycled for other
        // positions.
        holder.bindListener(listener);
        holder.bindView(current);
    }

    @Override
    public int getItemCount() {
        return mComicList.size();
    }

    public void addComics(List<Comic> batchList) {
        for(Comic comic : batchList) {
            addComic(comic);
        }
    }
    /**
     * Appends the batch as given, without ordering or duplicate checks, and refreshes the whole
     * list.
     */
    public void addComicsNoOrder(List<Comic> batchList) {
        mComicList.addAll(batchList);
        notifyDataSetChanged();
    }
    // Keeps the list ordered by descending comic number and skips duplicates.
    public void addComic(Comic comic) {
        if (mComicList.size() != 0) {
            // Scans from the smallest number upward. With [10, 7, 3], adding 5 stops at 7 and
            // lands at index 2. Adding 7 hits the equal entry and is dropped. Adding 12 finds
            // nothing larger and goes to index 0.
            for (int i = mComicList.size() - 1; i >= 0; i--) {
                int listComicNum = mComicList.get(i).num;
                if (comic.num < listComicNum) {
                    mComicList.add(i + 1, comic);
                    notifyItemInserted(i + 1);
                    return;
                } else if (comic.num == listComicNum) {
                    return;
                }
            }
            mComicList.add(0, comic);
            notifyItemInserted(0);
        } else {
            mComicList.add(comic);
            notifyItemInserted(0);
        }
    }

    public Comic getItem(int position) {
        Comic comic = null;
        // Out-of-range positions, such as the -1 that RecyclerView reports for a holder no longer
        // in the adapter, give null.
        if (position < mComicList.size() && position >= 0) {
            comic = mComicList.get(position);
        }

        return comic;
    }

    /**
     * Returns the internal list itself, so changes made through it skip the adapter's change
     * notifications.
     */
    public ArrayList<Comic> getAllItems() { return (ArrayList<Comic>) mComicList; }

    //Clears the current list!
    public void clear() {
        mComicList.clear();
        notifyDataSetChanged();
    }

    class DrawerViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.comic_card) CardView mComicCard;
        @Bind(R.id.comic_date) TextView mComicDate;
        @Bind(R.id.comic_id) TextView mComicId;
        @Bind(R.id.comic_title) TextView mComicTitle;
        @Bind(R.id.comic_img) ImageView mComicImg;

        public DrawerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(Comic comic) {
            String number = comic.num + ".";
            // month and day must be numeric strings; a non-numeric value throws
            // NumberFormatException during binding.
            String month = DateUtils.convertMonth(Integer.parseInt(comic.month));
            String day = DateUtils.convertDay(Integer.parseInt(comic.day));
            String date = "Posted: " + month + " " + day + ", " + comic.year;

            mComicTitle.setText(comic.title);
            mComicId.setText(number);
            mComicDate.setText(date);
            Glide.with(context).load(comic.img).into(mComicImg);
        }

        public void bindListener(RecyclerClickListener listener) {
            // The position is read when the card is clicked, not when it is bound, so it reflects
            // any inserts made since.
            mComicCard.setOnClickListener(view -> listener.onItemClicked(view, getAdapterPosition()));
        }

    }

}
