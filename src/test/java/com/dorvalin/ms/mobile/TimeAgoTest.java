/*
 * Checks the text TimeAgo gives for dates a set number of seconds ago, one second on either side
 * of each band edge.
 */
package com.dorvalin.ms.mobile;

import com.dorvalin.ms.mobile.util.TimeAgo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeAgoTest {

    /**
     * The date is taken from the current clock just before TimeAgo reads its own "now". The 1 s
     * margin around each edge absorbs that gap.
     */
    private static String ago(long seconds) {
        Date date = new Date(System.currentTimeMillis() - seconds * 1000);
        return new TimeAgo(date, RuntimeEnvironment.getApplication()).getTimeAgo();
    }

    @Test
    public void bandsChangeAtAMinuteAnHourADayAndThirtyDays() {
        assertEquals("刚刚", ago(59));
        assertEquals("1分钟前", ago(61));
        assertEquals("59分钟前", ago(3599));
        assertEquals("1小时前", ago(3601));
        assertEquals("23小时前", ago(86399));
        assertEquals("1天前", ago(86401));
        assertEquals("29天前", ago(30 * 86400 - 1));
        // Past 30 days only the length, 10 characters, is checked, so the text there is no longer
        // a relative phrase.
        assertEquals(10, ago(30 * 86400 + 1).length());
    }
}
