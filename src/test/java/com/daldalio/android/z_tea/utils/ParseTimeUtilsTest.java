package com.daldalio.android.z_tea.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseTimeUtilsTest {
    @Test
    public void weekdayLabelForADateAndEmptyForGarbage() {
        assertEquals("每周日", ParseTimeUtils.parseWeek("2017-01-01"));
        assertEquals("每周六", ParseTimeUtils.parseWeek("2017-01-07"));
        assertEquals("", ParseTimeUtils.parseWeek("not a date"));
    }
}
