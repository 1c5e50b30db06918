package com.dorvalin.ms.mobile;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arlib.floatingsearchview.util.view.SearchInputView;
import com.dorvalin.ms.server.StandInServer;

import cn.bingoogolapple.titlebar.BGATitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreCompanyActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static MoreCompanyActivity open(String phone) {
        Intent intent = new Intent().putExtra(MoreCompanyActivity.DATA_KEY, phone);
        return Robolectric.buildActivity(MoreCompanyActivity.class, intent).setup().get();
    }

    private static Adapter rows(MoreCompanyActivity activity) {
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.card_list)).getAdapter())
                .getWrappedAdapter();
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void listsThePhonesCompaniesWithTheirProvidersAndSearches() throws Exception {
        final MoreCompanyActivity activity = open(TestSupport.PHONE_WITH_COMPANIES);
        TestSupport.waitFor(() -> rows(activity).getCount() > 0);
        Adapter rows = rows(activity);
        assertEquals(7, rows.getCount());
        View first = rows.getView(0, null, null);
        assertEquals("杭州云帆科技有限公司", text(first, R.id.company_name));
        assertEquals("由 浙江衡信会计师事务所 提供服务", text(first, R.id.inst_name));
        assertEquals(null, text(rows.getView(1, null, null), R.id.inst_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip).getVisibility());
        assertEquals(TestSupport.PHONE_WITH_COMPANIES,
                ((BGATitleBar) activity.findViewById(R.id.titlebar)).getTitleCtv().getText().toString());

        SearchInputView input = find((ViewGroup) activity.findViewById(R.id.floating_search_view));
        input.requestFocus();
        input.setText("物流");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestSupport.waitFor(() -> rows(activity).getCount() == 1);
        assertEquals("广州南星物流有限公司", text(rows(activity).getView(0, null, null), R.id.company_name));
    }

    @Test
    public void aPhoneWithoutCompaniesShowsTheEmptyTip() throws Exception {
        final MoreCompanyActivity activity = open(TestSupport.PHONE_WITHOUT_COMPANIES);
        TestSupport.waitFor(() -> activity.findViewById(R.id.tip_no_centent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.floating_search_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tip).getVisibility());
        assertEquals(0, rows(activity).getCount());
    }

    @Test
    public void pullingDownAsksTheServerAgain() throws Exception {
        final MoreCompanyActivity activity = open(TestSupport.PHONE_WITH_COMPANIES);
        TestSupport.waitFor(() -> rows(activity).getCount() > 0);
        server.stop();
        server = null;

        ListView list = (ListView) activity.findViewById(R.id.card_list);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300, 0));
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag(MoreCompanyActivity.class.getName()).isEmpty());
    }

    @Test
    public void actionsOpenUnbindingAccreditAndTheLog() {
        MoreCompanyActivity activity = open(TestSupport.PHONE_WITH_COMPANIES);
        ((BGATitleBar) activity.findViewById(R.id.titlebar)).getRightCtv().performClick();
        assertStarted(activity, UnBindingActivity.class);
        activity.findViewById(R.id.btn_message_log).performClick();
        assertStarted(activity, SmsMessageLogActivity.class);
        activity.findViewById(R.id.btn_new_verify_code).performClick();
        Intent accredit = assertStarted(activity, AccreditVerifyCodeActivity.class);

        AccreditVerifyCodeActivity screen = Robolectric.buildActivity(AccreditVerifyCodeActivity.class, accredit)
                .setup().get();
        BGATitleBar titleBar = (BGATitleBar) screen.findViewById(R.id.titlebar);
        assertEquals(TestSupport.PHONE_WITH_COMPANIES, titleBar.getTitleCtv().getText().toString());
        titleBar.getLeftCtv().performClick();
        assertTrue(screen.isFinishing());
    }

    private static Intent assertStarted(MoreCompanyActivity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(TestSupport.PHONE_WITH_COMPANIES, next.getStringExtra("PHONE"));
        return next;
    }

    private static SearchInputView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SearchInputView) {
                return (SearchInputView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }
}
