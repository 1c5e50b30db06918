/*
 * Robolectric tests of MoreCompanyActivity against the local server that WithServer starts. Each
 * test opens the screen with a phone and waits, through waitFor, for the reply to reach the main
 * looper, then reads data rows from the adapter that rows unwraps. They cover the company list
 * with its provider line and its padding on recycled rows, the keyword search and a refresh that
 * fails once the server is stopped. They also cover the empty state for a phone with no companies
 * and the three buttons that start other screens, each carrying the phone.
 */
package com.dorvalin.ms.mobile;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreCompanyActivityTest extends WithServer {

    /**
     * The phone goes in under MoreCompanyActivity.DATA_KEY, and setup() drives the activity
     * through create, start and resume before it is returned.
     */
    private static MoreCompanyActivity open(String phone) {
        Intent intent = new Intent().putExtra(MoreCompanyActivity.DATA_KEY, phone);
        return Robolectric.buildActivity(MoreCompanyActivity.class, intent).setup().get();
    }

    /**
     * Gives null for a view that is GONE or INVISIBLE, so a test can tell a hidden provider line
     * from an empty one.
     */
    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void listsCompaniesWithProvidersSearchesAndRefreshes() throws Exception {
        MoreCompanyActivity activity = open(PHONE);
        final View list = activity.findViewById(R.id.card_list);
        waitFor(() -> rows(list).getCount() > 0);
        assertEquals(7, rows(list).getCount());
        // A null convertView makes the adapter inflate a fresh row, so nothing from an earlier row
        // carries into this one.
        View first = rows(list).getView(0, null, null);
        assertEquals("杭州云帆科技有限公司", text(first, R.id.company_name));
        assertEquals("由 浙江衡信会计师事务所 提供服务", text(first, R.id.inst_name));
        View plain = rows(list).getView(1, null, null);
        assertEquals(null, text(plain, R.id.inst_name));
        // A recycled row: an empty provider list pads like no provider, and padding never grows.
        assertEquals(24, rows(list).getView(3, plain, null).findViewById(R.id.company_name).getPaddingTop());
        assertEquals(null, text(plain, R.id.inst_name));
        // Row 0 drawn into the same recycled view gets 8 back after row 3 set 24, so the top
        // padding is replaced on each bind, not added to.
        assertEquals(8, rows(list).getView(0, plain, null).findViewById(R.id.company_name).getPaddingTop());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip).getVisibility());

        EditText query = (EditText) activity.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        query.requestFocus();
        query.setText("物流");
        // The search is sent by an ENTER key-up on the focused field; the wait below expects the
        // list to narrow to the single company whose name holds the keyword.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("广州南星物流有限公司", text(rows(list).getView(0, null, null), R.id.company_name));

        // Setting the field to null keeps WithServer.stopServer from stopping it a second time.
        // The pull-down then fails, and the test passes once the activity has logged something
        // under its class name.
        server.stop();
        server = null;
        pullDown(list);
        waitFor(() -> !ShadowLog.getLogsForTag(MoreCompanyActivity.class.getName()).isEmpty());
    }

    @Test
    public void aPhoneWithoutCompaniesShowsTheEmptyTip() throws Exception {
        final MoreCompanyActivity activity = open(PHONE_WITHOUT_COMPANIES);
        // With no companies, the no-content tip appears, and the search view and the normal tip
        // are both GONE.
        waitFor(() -> activity.findViewById(R.id.tip_no_centent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.floating_search_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tip).getVisibility());
    }

    @Test
    public void actionsOpenUnbindingTheLogAndTheAccreditScreen() {
        MoreCompanyActivity activity = open(PHONE);
        ((BGATitleBar) activity.findViewById(R.id.titlebar)).getRightCtv().performClick();
        // Each assertStarted call takes the next queued intent, so the checks must follow the
        // order of the clicks.
        assertStarted(activity, UnBindingActivity.class);
        activity.findViewById(R.id.btn_message_log).performClick();
        assertStarted(activity, SmsMessageLogActivity.class);
        activity.findViewById(R.id.btn_new_verify_code).performClick();
        Intent accredit = assertStarted(activity, AccreditVerifyCodeActivity.class);

        // The intent from the accredit button is used to build that screen, checking that the
        // phone reaches its title and that the left action finishes it.
        AccreditVerifyCodeActivity screen = Robolectric.buildActivity(AccreditVerifyCodeActivity.class, accredit)
                .setup().get();
        BGATitleBar titleBar = (BGATitleBar) screen.findViewById(R.id.titlebar);
        assertEquals(PHONE, titleBar.getTitleCtv().getText().toString());
        titleBar.getLeftCtv().performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * getNextStartedActivity removes the intent it returns from Robolectric's queue. Every screen
     * started here must carry PHONE under the extra "PHONE"; the intent is returned so that it can
     * be reused.
     */
    private static Intent assertStarted(MoreCompanyActivity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("PHONE"));
        return next;
    }
}
