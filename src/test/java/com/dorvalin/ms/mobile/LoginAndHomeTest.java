/*
 * Runs the login and home screens against WithServer's server, waiting for each background request
 * to land before checking.
 */
package com.dorvalin.ms.mobile;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalin.ms.mobile.util.SystemUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginAndHomeTest extends WithServer {

    @Test
    public void onlyTheSentCodeLogsInAndOpensHome() throws Exception {
        LoginOrRegisterActivity login = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.btn_send_code).performClick();
        // Waits until the server has issued a code for PHONE.
        waitFor(() -> server.codeFor(PHONE) != null);

        TextView code = (TextView) login.findViewById(R.id.et_code);
        code.setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong code is only logged under the activity's class name, so the test waits for that
        // log, then checks that no screen opened and that no one is logged in.
        waitFor(() -> !ShadowLog.getLogsForTag(LoginOrRegisterActivity.class.getName()).isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SystemUtil.isLogin());

        // The code the server issued logs in: the screen finishes, MainActivity is started, and
        // the phone is stored.
        code.setText(server.codeFor(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SystemUtil.isLogin());
        assertEquals(PHONE, SystemUtil.getLoginPhone());
    }

    @Test
    public void homeShowsFiveCardsAndTheTipOpensAllCompanies() throws Exception {
        // Opening an activity first puts one in front; without it, setLoginPhone stores nothing,
        // as CacheStoreTest shows.
        Robolectric.buildActivity(LoginOrRegisterActivity.class).setup();
        SystemUtil.setLoginPhone(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup cards = (ViewGroup) main.findViewById(R.id.card_list);
        // Cards arrive after the company request returns; the test expects five of them, and the
        // first card's text has two leading spaces.
        waitFor(() -> cards.getChildCount() > 0);
        assertEquals(5, cards.getChildCount());
        assertEquals("  杭州云帆科技有限公司", ((TextView) cards.getChildAt(0)).getText().toString());

        View tip = main.findViewById(R.id.tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The visible tip opens MoreCompanyActivity with the phone under the PHONE extra.
        tip.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("PHONE"));
    }
}
