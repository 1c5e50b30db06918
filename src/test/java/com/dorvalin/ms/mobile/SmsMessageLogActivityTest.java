/*
 * One test walks the message log for PHONE. It checks the first page of 10 rows, the count in the
 * title and the newest row's date as TimeAgo text. The footer then loads more rows up to 13 and
 * hides itself, and a pull-down reloads from the start and shows the footer again. With the server
 * stopped, a footer click ends in a failure logged under MainActivity's name.
 */
package com.dorvalin.ms.mobile;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.ms.mobile.util.TimeAgo;

import cn.bingoogolapple.titlebar.BGATitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsMessageLogActivityTest extends WithServer {

    @Test
    public void pagesThroughTheRecordsAndRefreshesFromTheStart() throws Exception {
        Intent intent = new Intent().putExtra(SmsMessageLogActivity.DATA_KEY, PHONE);
        SmsMessageLogActivity activity = Robolectric.buildActivity(SmsMessageLogActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.card_list);
        TextView title = ((BGATitleBar) activity.findViewById(R.id.titlebar)).getTitleCtv();
        waitFor(() -> rows(list).getCount() > 0);
        assertEquals(10, rows(list).getCount());
        // The title count follows the rows loaded so far, 10 here and 13 after the footer, not a
        // fixed total.
        assertEquals("授权记录(10)", title.getText().toString());
        // 1797000000 s is the newest record seeded for the phone.
        assertEquals(new TimeAgo(new Date(1797000000L * 1000), activity).getTimeAgo(),
                ((TextView) rows(list).getView(0, null, list).findViewById(R.id.receive_date)).getText().toString());

        // The ListView holds a HeaderViewListAdapter because of the footer. Its last position is
        // the footer, whose first child is the view that takes clicks.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        View footer = ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        waitFor(() -> rows(list).getCount() > 10);
        assertEquals(13, rows(list).getCount());
        assertEquals("授权记录(13)", title.getText().toString());
        // After the second load the footer is GONE; the refresh below shows it again with the list
        // back at 10 rows.
        assertEquals(View.GONE, footer.getVisibility());

        pullDown(list);
        waitFor(() -> rows(list).getCount() == 10);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // Nulled so that the @After in WithServer does not stop the server again.
        server.stop();
        server = null;
        // The footer takes clicks again once the last load has come to rest, 1.5 s on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This load fails with the server down, and the failure is logged under MainActivity's
        // class name, not this activity's.
        footer.performClick();
        waitFor(() -> !ShadowLog.getLogsForTag(MainActivity.class.getName()).isEmpty());
        // Only the prefix is checked, because the rest of the message follows the connection
        // error.
        assertTrue(ShadowLog.getLogsForTag(MainActivity.class.getName()).get(0).msg
                .startsWith("获取授权记录失败：网络连接失败"));
    }
}
