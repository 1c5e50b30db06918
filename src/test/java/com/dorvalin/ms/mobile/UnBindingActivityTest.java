package com.dorvalin.ms.mobile;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvalin.ms.mobile.model.BizMdCompany;
import com.dorvalin.ms.mobile.service.impl.BizMdCompanyServiceImpl;
import com.dorvalin.ms.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnBindingActivityTest {

    private static final String PHONE = TestSupport.PHONE_WITH_COMPANIES;

    private StandInServer server;
    private UnBindingActivity activity;
    private TextView button;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Intent intent = new Intent().putExtra(UnBindingActivity.DATA_KEY, PHONE);
        activity = Robolectric.buildActivity(UnBindingActivity.class, intent).setup().get();
        button = (TextView) activity.findViewById(R.id.btn_unbingd);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends a code with the button and waits for the dialog that asks for it.
     */
    private void sendCode() throws Exception {
        button.performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.phone_tip) != null);
    }

    private int companyCount() throws Exception {
        final TestSupport.Recorder<List<BizMdCompany>> companies =
                new TestSupport.Recorder<List<BizMdCompany>>(activity) {
                };
        new BizMdCompanyServiceImpl().findCompanyByAccount(PHONE, companies);
        TestSupport.waitFor(() -> companies.result != null);
        return ((List<?>) companies.result).size();
    }

    @Test
    public void theRightCodeUnbindsAndReturnsHome() throws Exception {
        sendCode();
        assertEquals("验证码已发送至: " + PHONE,
                ((TextView) activity.findViewById(R.id.phone_tip)).getText().toString());
        // Frames of the dialog's animation move the clock on while the test waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.getText().toString(), button.getText().toString().matches("重新发送5\\ds"));
        assertFalse(button.isClickable());

        activity.findViewById(R.id.action_un_binding).performClick();
        assertNotNull(activity.findViewById(R.id.phone_tip));

        ((TextView) activity.findViewById(R.id.verify_code)).setText(server.codeFor(PHONE));
        activity.findViewById(R.id.action_un_binding).performClick();
        final View root = activity.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.showsText(root, "解绑成功"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(0, companyCount());
    }

    @Test
    public void aWrongCodeLeavesTheCompaniesBound() throws Exception {
        sendCode();
        ((TextView) activity.findViewById(R.id.verify_code)).setText("000000");
        activity.findViewById(R.id.action_un_binding).performClick();
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag(UnBindingActivity.class.getName()).isEmpty());
        assertEquals(7, companyCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("解除绑定账户", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
