/*
 * Checks DateUtils' month-name and day-ordinal conversions against fixed expected strings.
 */
package com.talbelia.xkcd.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void monthNames() {
        // Months are numbered from 1, so 1 maps to January and 12 to December.
        assertEquals("January", DateUtils.convertMonth(1));
        assertEquals("March", DateUtils.convertMonth(3));
        assertEquals("December", DateUtils.convertMonth(12));
    }

    @Test
    public void ordinalSuffixes() {
        // Parallel to days by index; 11, 12 and 13 take "th" although 21, 22 and 23 take "st",
        // "nd" and "rd".
        String[] expected = { "1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "30th" };
        int[] days = { 1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 30 };
        for (int i = 0; i < days.length; i++) {
            assertEquals(expected[i], DateUtils.convertDay(days[i]));
        }
    }
}
