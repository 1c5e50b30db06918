package com.dorvalin.ms.mobile;

import com.dorvalin.ms.mobile.util.TimeAgo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeAgoTest {

    private static String ago(long millis) {
        return new TimeAgo(new Date(System.currentTimeMillis() - millis), RuntimeEnvironment.getApplication())
                .getTimeAgo();
    }

    @Test
    public void bandsChangeAtAMinuteAnHourADayAndThirtyDays() {
        long minute = 60 * 1000L;
        assertEquals("刚刚", ago(59 * 1000L));
        assertEquals("1分钟前", ago(minute + 1000));
        assertEquals("59分钟前", ago(60 * minute - 1000));
        assertEquals("1小时前", ago(60 * minute + 1000));
        assertEquals("23小时前", ago(24 * 60 * minute - 1000));
        assertEquals("1天前", ago(24 * 60 * minute + 1000));
        assertEquals("29天前", ago(30 * 24 * 60 * minute - 1000));
        Date old = new Date(System.currentTimeMillis() - 31 * 24 * 60 * minute);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(old),
                new TimeAgo(old, RuntimeEnvironment.getApplication()).getTimeAgo());
    }
}
