/*
 * Tests the splash screen with Robolectric's clock moved by hand. launch idles 1199 ms and checks
 * that nothing has started and the guide is hidden, then moves on 1 ms so the step due at 1200 ms
 * runs. A first launch shows the ViewPager guide, and the enter button on its last page opens
 * login. A second launch in the same test goes straight to login. Pausing the choreographer in
 * @Before keeps the clock still between the idles.
 */
package com.dorvalin.ms.mobile;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void stopTheClockBetweenFrames() {
        // The jumping animation would otherwise move the clock on with every frame.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Splitting 1199 + 1 ms pins the switch to exactly 1200 ms: one millisecond short, no activity
     * has started and the pager is still GONE.
     */
    private static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1199));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(View.GONE, splash.findViewById(R.id.view_page).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return splash;
    }

    /**
     * Login must be the next started screen, and the splash must be finishing so that it leaves
     * the back stack.
     */
    private static void assertLoginStarted(SplashActivity splash) {
        assertEquals(LoginOrRegisterActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Returns the enter button of the last laid-out page that shows one, or null. The pager's
     * children are only the pages it has laid out, not every guide page.
     */
    private static View shownEnterButton(ViewPager pager) {
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.btn_enter);
            shown = enter.getVisibility() == View.VISIBLE ? enter : shown;
        }
        return shown;
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseLastPageEntersLogin() {
        SplashActivity splash = launch();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.view_page);
        assertEquals(View.VISIBLE, pager.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // At page 0, the pager lays out the current page and one neighbour, since ViewPager keeps
        // one page on each side by default, which gives 2 children.
        assertEquals(2, pager.getChildCount());
        assertNull(shownEnterButton(pager));

        // Jumps to index 2 without a smooth scroll. The test treats this as the last page because
        // only there is an enter button shown.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shownEnterButton(pager).performClick();
        assertLoginStarted(splash);
    }

    @Test
    public void laterLaunchGoesToLoginWithoutTheGuide() {
        // The first launch, left on its guide, is enough for the second launch to skip it.
        launch();
        SplashActivity splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.view_page).getVisibility());
        assertLoginStarted(splash);
    }
}
