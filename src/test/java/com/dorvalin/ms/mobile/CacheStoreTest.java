/*
 * Checks SystemUtil and UserInfoUtil against real storage under Robolectric: one-shot flags, the
 * stored setting, login state and clearLogin, and that nothing is read or written while no
 * activity is in front.
 */
package com.dorvalin.ms.mobile;

import com.dorvalin.ms.mobile.model.Setting;
import com.dorvalin.ms.mobile.model.Token;
import com.dorvalin.ms.mobile.model.User;
import com.dorvalin.ms.mobile.util.SystemUtil;
import com.dorvalin.ms.mobile.util.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    private ActivityController<AccreditVerifyCodeActivity> front;

    /**
     * Opens an activity before each test, so one is in front for the cache utilities to use as
     * context.
     */
    @Before
    public void openAnActivity() {
        front = Robolectric.buildActivity(AccreditVerifyCodeActivity.class).setup();
    }

    @Test
    public void flagsAreOneShotAndClearLoginKeepsOnlyTheSetting() {
        // isFirstLoad and isRefreshMain each answer true once and then false; this expects empty
        // storage when the test starts.
        assertTrue(SystemUtil.isFirstLoad());
        assertFalse(SystemUtil.isFirstLoad());
        SystemUtil.refreshMainNextTime();
        assertTrue(SystemUtil.isRefreshMain());
        assertFalse(SystemUtil.isRefreshMain());

        // getSetting makes and stores a setting when none exists, so the raw read turns from null
        // to non-null.
        assertNull(SystemUtil.get(SystemUtil.SETTING_INFO_KEY, Setting.class));
        assertNotNull(SystemUtil.getSetting());
        assertNotNull(SystemUtil.get(SystemUtil.SETTING_INFO_KEY, Setting.class));
        SystemUtil.set(SystemUtil.TOKEN_INFO_KEY, new Token());
        UserInfoUtil.set(UserInfoUtil.USER_INFO_KEY, new User());
        SystemUtil.setLoginPhone(WithServer.PHONE);
        assertTrue(SystemUtil.isLogin());

        // clearLogin drops the token, phone and user and resets the first-load flag, but keeps the
        // setting.
        SystemUtil.clearLogin();
        assertFalse(SystemUtil.isLogin());
        assertNull(SystemUtil.getToken());
        assertNull(SystemUtil.getLoginPhone());
        assertNull(UserInfoUtil.getUser());
        assertNotNull(SystemUtil.get(SystemUtil.SETTING_INFO_KEY, Setting.class));
        assertTrue(SystemUtil.isFirstLoad());
    }

    @Test
    public void withNoActivityInFrontNothingIsReadOrWritten() {
        SystemUtil.setLoginPhone(WithServer.PHONE);
        // Once the only activity is destroyed, reads give null and writes are lost, so the earlier
        // phone comes back after a new activity opens.
        front.pause().stop().destroy();
        assertNull(SystemUtil.getLoginPhone());
        SystemUtil.setLoginPhone(WithServer.PHONE_WITHOUT_COMPANIES);

        openAnActivity();
        assertEquals(WithServer.PHONE, SystemUtil.getLoginPhone());
    }
}
