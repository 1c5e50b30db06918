/*
 * Base for tests that need the server. @Before starts a StandInServer on the port of the app's
 * server_url. @After stops it unless a test has already stopped it and set it to null. waitFor
 * polls a condition while running the main looper, rows unwraps a list's adapter, and pullDown
 * fakes a downward drag for pull-to-refresh.
 */
package com.dorvalin.ms.mobile;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvalin.ms.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test with the stand-in server at the app's server address, and waits for the replies
 * that the services hand to the UI thread from their network thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {

    static final String PHONE = "13800000001";
    static final String PHONE_WITHOUT_COMPANIES = "13800000002";

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Runs up to 500 rounds of a 10 ms sleep and a main-looper idle, about 5 s, so replies posted
     * from the network thread get to run. A final check after the loop fails the test with "timed
     * out".
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.call()) {
            fail("timed out");
        }
    }

    /**
     * Strips the header/footer wrapper, so counts and positions are data rows only. The view must
     * be a ListView whose adapter is a HeaderViewListAdapter; anything else throws
     * ClassCastException.
     */
    static ListAdapter rows(View list) {
        return ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter();
    }

    /**
     * Sends down at y 10, then move and up at y 300, all at x 100 and time 0: a drag of 290 px
     * downward.
     */
    static void pullDown(View list) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 10 : 300, 0));
        }
    }
}
