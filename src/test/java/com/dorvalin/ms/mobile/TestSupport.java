package com.dorvalin.ms.mobile;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalin.ms.mobile.util.Yun9Callback;
import com.dorvalin.ms.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brings up the stand-in server at the app's server address, and waits for replies that the
 * services hand to the UI thread from their network thread.
 */
final class TestSupport {

    static final String PHONE_WITH_COMPANIES = "13800000001";
    static final String PHONE_WITHOUT_COMPANIES = "13800000002";

    static StandInServer startServer() throws IOException {
        StandInServer server = new StandInServer();
        server.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        return server;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Keeps what a service hands back: the body parsed into T, or "failure: " and the error.
     */
    abstract static class Recorder<T> extends Yun9Callback<T> {
        private final Activity activity;
        Object result;
        Looper resultLooper;

        Recorder(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(T target) {
            resultLooper = Looper.myLooper();
            result = target;
        }

        @Override
        public void onFailure(String errorInfo) {
            result = "failure: " + errorInfo;
        }

        @Override
        public Activity activity() {
            return activity;
        }

        @Override
        public Class<T> getTargeClass() {
            return null;
        }
    }

    /**
     * Whether a TextView under root shows exactly text.
     */
    static boolean showsText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
