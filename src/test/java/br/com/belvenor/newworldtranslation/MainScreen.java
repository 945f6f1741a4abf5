package br.com.belvenor.newworldtranslation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the app from its launcher intent and waits out the splash. */
final class MainScreen {

    private MainScreen() {
    }

    static ScrollingActivity start() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class, launch).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(R.id.btnVelho) == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Clicks a view of the current screen and returns the intent it started. */
    static Intent click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
