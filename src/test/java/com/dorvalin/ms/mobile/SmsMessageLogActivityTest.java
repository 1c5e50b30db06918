package com.dorvalin.ms.mobile;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.ms.mobile.util.TimeAgo;
import com.dorvalin.ms.server.StandInServer;

import cn.bingoogolapple.titlebar.BGATitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmsMessageLogActivityTest {

    /**
     * receiveAt of the newest record seeded for the phone, in seconds.
     */
    private static final long NEWEST_RECEIVE_AT = 1797000000L;

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesThroughTheRecordsAndRefreshesFromTheStart() throws Exception {
        Intent intent = new Intent().putExtra(SmsMessageLogActivity.DATA_KEY, TestSupport.PHONE_WITH_COMPANIES);
        final SmsMessageLogActivity activity = Robolectric.buildActivity(SmsMessageLogActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.card_list);
        final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        final Adapter rows = adapter.getWrappedAdapter();
        TextView title = ((BGATitleBar) activity.findViewById(R.id.titlebar)).getTitleCtv();

        TestSupport.waitFor(() -> rows.getCount() > 0);
        assertEquals(10, rows.getCount());
        assertEquals("授权记录(10)", title.getText().toString());
        View row = rows.getView(0, null, list);
        assertEquals(new TimeAgo(new Date(NEWEST_RECEIVE_AT * 1000), activity).getTimeAgo(),
                ((TextView) row.findViewById(R.id.receive_date)).getText().toString());

        View footer = ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        TestSupport.waitFor(() -> rows.getCount() > 10);
        assertEquals(13, rows.getCount());
        assertEquals("授权记录(3)", title.getText().toString());
        assertEquals(View.GONE, footer.getVisibility());

        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300, 0));
        TestSupport.waitFor(() -> rows.getCount() == 10);
        assertEquals("授权记录(10)", title.getText().toString());
        assertEquals(View.VISIBLE, footer.getVisibility());
    }
}
