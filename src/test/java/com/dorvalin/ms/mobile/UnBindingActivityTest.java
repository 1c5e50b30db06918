/*
 * Tests the unbind screen for PHONE. @Before opens it, sends a code and waits for the dialog that
 * asks for the code. With the right code it shows a success snackbar, then after 1.5 s starts
 * MainActivity with only CLEAR_TOP, and a fresh company list shows the empty tip. With a wrong
 * code it logs the server's 400 refusal, the 7 companies stay, and after 60 s the send button
 * returns to its label and takes clicks again.
 */
package com.dorvalin.ms.mobile;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnBindingActivityTest extends WithServer {

    private UnBindingActivity activity;
    private TextView button;

    /**
     * Opens the screen, sends a code with its button and waits for the dialog that asks for it.
     */
    @Before
    public void sendCode() throws Exception {
        Intent intent = new Intent().putExtra(UnBindingActivity.DATA_KEY, PHONE);
        activity = Robolectric.buildActivity(UnBindingActivity.class, intent).setup().get();
        button = (TextView) activity.findViewById(R.id.btn_unbingd);
        button.performClick();
        // phone_tip exists only once the dialog is shown, so the null check is the wait for it.
        waitFor(() -> activity.findViewById(R.id.phone_tip) != null);
    }

    /**
     * Types into the dialog's code field and presses its confirm action.
     */
    private void enterCode(String code) {
        ((TextView) activity.findViewById(R.id.verify_code)).setText(code);
        activity.findViewById(R.id.action_un_binding).performClick();
    }

    /**
     * The phone's companies, as MoreCompanyActivity lists them.
     */
    private static View companies() {
        // Returns the decor view, so that tests can search the new screen's views without holding
        // the activity.
        Intent intent = new Intent().putExtra(MoreCompanyActivity.DATA_KEY, PHONE);
        return Robolectric.buildActivity(MoreCompanyActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void theRightCodeUnbindsAndReturnsHome() throws Exception {
        assertEquals("验证码已发送至: " + PHONE, ((TextView) activity.findViewById(R.id.phone_tip)).getText().toString());
        // Frames of the dialog's animation move the clock on while the test waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After 1 s the countdown reads 5 followed by one digit, meaning 50 to 59 s are left, and
        // the button does not take clicks meanwhile.
        assertTrue(button.getText().toString().matches("重新发送5\\ds"));
        assertFalse(button.isClickable());

        enterCode("");
        // An empty code leaves the dialog open, since phone_tip can still be found.
        assertNotNull(activity.findViewById(R.id.phone_tip));

        // codeFor gives the code the server made for PHONE in sendCode; the server removes it once
        // it has been used.
        enterCode(server.codeFor(PHONE));
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("解绑成功", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal CLEAR_TOP exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        final View companies = companies();
        // The server dropped the phone's companies on unbinding, so a freshly opened list must
        // reach its no-content tip.
        waitFor(() -> companies.findViewById(R.id.tip_no_centent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aWrongCodeLeavesTheCompaniesBound() throws Exception {
        // The server makes codes from 100000 to 999999, so "000000" can never match.
        enterCode("000000");
        waitFor(() -> !ShadowLog.getLogsForTag(UnBindingActivity.class.getName()).isEmpty());
        // The log holds the prefix, the HTTP status 400 and the server's refusal body.
        assertEquals("解绑失败：400 验证码错误", ShadowLog.getLogsForTag(UnBindingActivity.class.getName()).get(0).msg);
        final View companies = companies();
        waitFor(() -> rows(companies.findViewById(R.id.card_list)).getCount() == 7);

        // Idling 60 s lets the resend countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("解除绑定账户", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
