package com.dorvalin.ms.mobile;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalin.ms.mobile.util.SystemUtil;
import com.dorvalin.ms.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginAndHomeTest {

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
    public void loginWithTheSentCodeStoresTheLoginAndOpensHome() throws Exception {
        final LoginOrRegisterActivity login = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(TestSupport.PHONE_WITH_COMPANIES);
        login.findViewById(R.id.btn_send_code).performClick();
        TestSupport.waitFor(() -> server.codeFor(TestSupport.PHONE_WITH_COMPANIES) != null);

        ((TextView) login.findViewById(R.id.et_code)).setText(server.codeFor(TestSupport.PHONE_WITH_COMPANIES));
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SystemUtil.isLogin());
        assertEquals(TestSupport.PHONE_WITH_COMPANIES, SystemUtil.getLoginPhone());
    }

    @Test
    public void wrongCodeLogsNoOneIn() throws Exception {
        final LoginOrRegisterActivity login = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(TestSupport.PHONE_WITH_COMPANIES);
        ((TextView) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag(LoginOrRegisterActivity.class.getName()).isEmpty());

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SystemUtil.isLogin());
    }

    @Test
    public void homeShowsFiveCardsAndTheTipOpensAllCompanies() throws Exception {
        Robolectric.buildActivity(LoginOrRegisterActivity.class).setup();
        SystemUtil.setLoginPhone(TestSupport.PHONE_WITH_COMPANIES);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup cards = (ViewGroup) main.findViewById(R.id.card_list);
        TestSupport.waitFor(() -> cards.getChildCount() > 0);
        assertEquals(5, cards.getChildCount());
        assertEquals("  杭州云帆科技有限公司", ((TextView) cards.getChildAt(0)).getText().toString());

        View tip = main.findViewById(R.id.tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestSupport.PHONE_WITH_COMPANIES, next.getStringExtra("PHONE"));
    }
}
