/*
 * Drives SplashActivity the way the launcher does and reports what the user gets: the launch()
 * test prints either the next activity's class name or the popup's title and content. start(),
 * popup() and text() are static so SplashActivityTest imports and reuses them. popup() must follow
 * start() because the popup can appear only after queued work runs on the main looper.
 */
package com.zennerel.match.design.cn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start: launches SplashActivity as the launcher does, prints what the user gets next. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        SplashActivity splash = start();
        PopupWindow pop = popup(splash);
        System.out.println(pop == null ? "Next: " + shadowOf(splash).getNextStartedActivity().getComponent()
                .getClassName() : text(pop, R.id.tv_title) + "\n" + text(pop, R.id.tv_content));
    }

    static SplashActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Idles the main looper until a popup shows (returned) or another activity starts. */
    static PopupWindow popup(SplashActivity splash) {
        // Up to 100 rounds with a 50 ms park each, about 5 seconds, give background work time to
        // finish; the loop stops early once any activity has been started.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Only a showing popup counts, so one dismissed earlier is passed over.
            if (pop != null && pop.isShowing()) {
                return pop;
            }
            LockSupport.parkNanos(50_000_000);
        }
        return null;
    }

    /**
     * Throws ClassCastException if the id is not a TextView in the popup's content view.
     */
    static String text(PopupWindow pop, int id) {
        return ((TextView) pop.getContentView().findViewById(id)).getText().toString();
    }
}
