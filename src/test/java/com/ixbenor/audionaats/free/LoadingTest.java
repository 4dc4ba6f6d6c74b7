/*
 * Follows the app's launch under Robolectric: the launcher intent reaches Loading, which shows a
 * full-screen splash with the app name as its title, then, once its interstitial closes, starts
 * First_Activity and finishes. Timed and posted steps run only when a test idles the main looper,
 * so each check sits at a chosen point on that clock.
 */
package com.ixbenor.audionaats.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The app's start: the splash, its interstitial, then the track list. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @Test
    public void splashShowsTheAdThenOpensTheTrackList() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixbenor.audionaats.free");
        assertEquals(Loading.class.getName(), launch.getComponent().getClassName());
        Loading loading = Robolectric.buildActivity(Loading.class, launch).setup().get();
        assertEquals(loading.getString(R.string.app_name), loading.getSupportActionBar().getTitle().toString());
        assertTrue((loading.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Nothing is started after 3000 ms, but the list is started by 4000 ms, so it opens
        // somewhere in between; the ad's posted close runs within that same idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(loading).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // get consumes the started intent, so the next peek sees only what starts after it.
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(First_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // The reload started when the ad closed fails: the list is not opened a second time.
        ReflectionHelpers.<AdListener>getField(ReflectionHelpers.getField(loading, "interstitialAd"), "listener").onAdFailedToLoad(3);
        assertNull(shadowOf(loading).peekNextStartedActivity());
        // The started intent is reused, so the list is built exactly as Loading opens it; its 16
        // rows match ids 1 to 16.
        ListView list = Robolectric.buildActivity(First_Activity.class, next).setup().get().findViewById(R.id.list);
        assertEquals(16, list.getAdapter().getCount());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<Loading> controller = Robolectric.buildActivity(Loading.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // 4000 ms covers the whole splash window, so any delayed step still pending after back and
        // destroy would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void choosingTheThirdTrackPlaysIt() {
        First_Activity first = Robolectric.buildActivity(First_Activity.class).setup().get();
        ListView list = first.findViewById(R.id.list);
        // Position 2 is the third row; First_Activity's listener makes no use of the id argument.
        list.performItemClick(list.getChildAt(2), 2, 2);

        Intent play = shadowOf(first).getNextStartedActivity();
        assertEquals(Naats_Play.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getIntExtra("id", 0));
    }
}
