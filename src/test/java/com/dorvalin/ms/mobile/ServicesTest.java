package com.dorvalin.ms.mobile;

import android.app.Activity;
import android.os.Looper;

import com.dorvalin.ms.mobile.model.BizMdCompany;
import com.dorvalin.ms.mobile.service.impl.BizMdCompanyServiceImpl;
import com.dorvalin.ms.mobile.service.impl.SysUserAccountServiceImpl;
import com.dorvalin.ms.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(AccreditVerifyCodeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void companiesArriveAsATypedListOnTheUiThread() throws Exception {
        final TestSupport.Recorder<List<BizMdCompany>> companies =
                new TestSupport.Recorder<List<BizMdCompany>>(activity) {
                };
        new BizMdCompanyServiceImpl().findCompanyByAccount(TestSupport.PHONE_WITH_COMPANIES, companies);
        TestSupport.waitFor(() -> companies.result != null);

        assertSame(Looper.getMainLooper(), companies.resultLooper);
        List<?> list = (List<?>) companies.result;
        assertEquals(7, list.size());
        assertEquals("杭州云帆科技有限公司", ((BizMdCompany) list.get(0)).getFullName());
    }

    @Test
    public void refusedAndUnreachableRequestsEndInOnFailure() throws Exception {
        final TestSupport.Recorder<String> refused = new TestSupport.Recorder<String>(activity) {
        };
        new SysUserAccountServiceImpl().unBinding(TestSupport.PHONE_WITH_COMPANIES, "000000", refused);
        TestSupport.waitFor(() -> refused.result != null);
        assertEquals("failure: 400 验证码错误", refused.result);

        server.stop();
        server = null;
        final TestSupport.Recorder<List<BizMdCompany>> unreachable =
                new TestSupport.Recorder<List<BizMdCompany>>(activity) {
                };
        new BizMdCompanyServiceImpl().findCompanyByAccount(TestSupport.PHONE_WITH_COMPANIES, unreachable);
        TestSupport.waitFor(() -> unreachable.result != null);
        assertTrue(unreachable.result.toString(), unreachable.result.toString().startsWith("failure: 网络连接失败"));
    }
}
