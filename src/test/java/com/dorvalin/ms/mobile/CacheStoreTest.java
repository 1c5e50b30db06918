package com.dorvalin.ms.mobile;

import com.dorvalin.ms.mobile.model.Setting;
import com.dorvalin.ms.mobile.model.Token;
import com.dorvalin.ms.mobile.model.User;
import com.dorvalin.ms.mobile.util.SystemUtil;
import com.dorvalin.ms.mobile.util.UserInfoUtil;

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

    @Test
    public void firstLoadAndRefreshFlagsAreOneShot() {
        Robolectric.buildActivity(AccreditVerifyCodeActivity.class).setup();
        assertTrue(SystemUtil.isFirstLoad());
        assertFalse(SystemUtil.isFirstLoad());

        assertFalse(SystemUtil.isRefreshMain());
        SystemUtil.refreshMainNextTime();
        assertTrue(SystemUtil.isRefreshMain());
        assertFalse(SystemUtil.isRefreshMain());

        SystemUtil.clearLogin();
        assertTrue(SystemUtil.isFirstLoad());
    }

    @Test
    public void clearLoginKeepsTheSettingAndClearsTheLogin() {
        Robolectric.buildActivity(AccreditVerifyCodeActivity.class).setup();
        assertNull(SystemUtil.get(SystemUtil.SETTING_INFO_KEY, Setting.class));
        assertNotNull(SystemUtil.getSetting());
        assertNotNull(SystemUtil.get(SystemUtil.SETTING_INFO_KEY, Setting.class));

        SystemUtil.set(SystemUtil.TOKEN_INFO_KEY, new Token());
        UserInfoUtil.set(UserInfoUtil.USER_INFO_KEY, new User());
        SystemUtil.setLoginPhone(TestSupport.PHONE_WITH_COMPANIES);
        assertTrue(SystemUtil.isLogin());
        assertEquals(TestSupport.PHONE_WITH_COMPANIES, SystemUtil.getLoginPhone());

        SystemUtil.clearLogin();
        assertFalse(SystemUtil.isLogin());
        assertNull(SystemUtil.getToken());
        assertNull(SystemUtil.getLoginPhone());
        assertNull(UserInfoUtil.getUser());
        assertNotNull(SystemUtil.get(SystemUtil.SETTING_INFO_KEY, Setting.class));
    }

    @Test
    public void withNoActivityInFrontNothingIsReadOrWritten() {
        ActivityController<AccreditVerifyCodeActivity> first =
                Robolectric.buildActivity(AccreditVerifyCodeActivity.class).setup();
        SystemUtil.setLoginPhone(TestSupport.PHONE_WITH_COMPANIES);
        first.pause().stop().destroy();

        assertNull(SystemUtil.getLoginPhone());
        SystemUtil.setLoginPhone(TestSupport.PHONE_WITHOUT_COMPANIES);

        Robolectric.buildActivity(AccreditVerifyCodeActivity.class).setup();
        assertEquals(TestSupport.PHONE_WITH_COMPANIES, SystemUtil.getLoginPhone());
    }
}
