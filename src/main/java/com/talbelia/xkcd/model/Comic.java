/*
 * Data holder for one comic that can ride in a Parcel, e.g. as an Intent extra; the Parcel
 * constructor and writeToParcel walk the fields in one fixed order, month first and favorited
 * last.
 */
package com.talbelia.xkcd.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comic; Gson fills the fields from the comic API's JSON keys by name. favorited is local only.
 */
public class Comic implements Parcelable {
    public String month;
    public int num;
    public String link;
    public String year;
    public String news;
    public String safe_title;
    public String transcript;
    public String alt;
    public String img;
    public String title;
    public String day;
    public boolean favorited;

    public Comic() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added, removed or moved on one side
     * only shifts every later value into the wrong field.
     */
    protected Comic(Parcel in) {
        month = in.readString();
        num = in.readInt();
        link = in.readString();
        year = in.readString();
        news = in.readString();
        safe_title = in.readString();
        transcript = in.readString();
        alt = in.readString();
        img = in.readString();
        title = in.readString();
        day = in.readString();
        favorited = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(month);
        dest.writeInt(num);
        dest.writeString(link);
        dest.writeString(year);
        dest.writeString(news);
        dest.writeString(safe_title);
        dest.writeString(transcript);
        dest.writeString(alt);
        dest.writeString(img);
        dest.writeString(title);
        dest.writeString(day);
        // Stored as one byte, 1 or 0; the constructor reads any non-zero byte as true.
        dest.writeByte((byte) (favorited ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field; Android uses it to rebuild a Comic or an array of
     * them.
     */
    public static final Creator<Comic> CREATOR = new Creator<Comic>() {
        @Override
        public Comic createFromParcel(Parcel in) {
            return new Comic(in);
        }

        @Override
        public Comic[] newArray(int size) {
            return new Comic[size];
        }
    };
}
