package com.talbelia.xkcd.util;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class DateUtils {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private DateUtils() {

    }

    /**
     * Month's name, 1 = January.
     */
    public static String convertMonth(int month) {
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }

    /**
     * Day with its ordinal suffix: 1st, 2nd, 3rd, 4th, 11th to 13th, 21st.
     */
    public static String convertDay(int day) {
        String suffix = "th";
        if (day % 100 < 11 || day % 100 > 13) {
            switch (day % 10) {
                case 1: suffix = "st"; break;
                case 2: suffix = "nd"; break;
                case 3: suffix = "rd"; break;
            }
        }
        return day + suffix;
    }
}
