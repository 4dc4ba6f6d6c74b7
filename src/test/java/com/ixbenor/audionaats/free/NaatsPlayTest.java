/*
 * Starts Naats_Play as First_Activity does and checks only what can be seen from outside: labels,
 * the seek bar, the play button's background, started intents and the private mPlayer field. Every
 * source gets a fixed 3.5 s length, and tick moves the main looper by hand to run the screen's
 * timed refresh.
 */
package com.ixbenor.audionaats.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The player screen, started as First_Activity starts it. */
@RunWith(RobolectricTestRunner.class)
public class NaatsPlayTest {

    private ActivityController<Naats_Play> controller;
    private Naats_Play activity;

    /** Robolectric decodes no audio: every bundled track is given a length of 3.5 s. */
    @Before
    public void giveTracksALength() {
        // The 0 is the preparation delay, so preparation finishes without idling the looper.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3500, 0));
    }

    private void open(int id) {
        Intent intent = new Intent().putExtra("id", id);
        controller = Robolectric.buildActivity(Naats_Play.class, intent).setup();
        activity = controller.get();
    }

    private MediaPlayer player() {
        // Read by name, so renaming mPlayer breaks these tests only at run time; it is null after
        // destroy.
        return ReflectionHelpers.getField(activity, "mPlayer");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int playIcon() {
        // The button's state shows only in its background, which is compared by the resource id it
        // was created from.
        return shadowOf(activity.findViewById(R.id.play).getBackground()).getCreatedFromResId();
    }

    private void click(int label) {
        ArrayList<View> found = new ArrayList<>();
        // Buttons are found by their label text; get(0) takes the first match and throws when none
        // is found.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private void tick(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensAndPlaysTheChosenTrack() {
        open(3);
        assertEquals("dil_mein_ho_yaad_teri", text(R.id.name));
        assertTrue(player().isPlaying());
        // 3500 ms is cut down to 3 whole seconds: the seek bar max is 3, elapsed time is 00:00,
        // the total shows after a slash, and 00:03 remains.
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.seek_bar)).getMax());
        assertEquals("00:00", text(R.id.tv_pass));
        assertEquals(" / 00:03", text(R.id.tv_duration));
        assertEquals("00:03", text(R.id.tv_due));
    }

    @Test
    public void playButtonPausesAndResumes() {
        open(1);
        // open already started playback, so the first press pauses and shows play_btn, and the
        // second resumes and shows stop_btn.
        activity.findViewById(R.id.play).performClick();
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play_btn, playIcon());

        activity.findViewById(R.id.play).performClick();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.stop_btn, playIcon());
    }

    @Test
    public void nextAndPreviousWrapAndStartPlaying() {
        open(1);
        activity.findViewById(R.id.play).performClick();
        // Previous from track 1 wraps to 16 and plays even though the player was paused; next then
        // wraps from 16 to 1 and goes on to 2.
        click(R.string.previous);
        assertEquals("teri_jalion_kay_neechay", text(R.id.name));
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.stop_btn, playIcon());

        click(R.string.next);
        assertEquals("ae_allah_tu_hi_atta", text(R.id.name));
        click(R.string.next);
        assertEquals("bara_rabi_ul_awal", text(R.id.name));
        click(R.string.previous);
        assertEquals("ae_allah_tu_hi_atta", text(R.id.name));
    }

    @Test
    public void movingTheSeekBarSeeksInSeconds() {
        open(1);
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        // For a max of 3, the key step is max(1, round(3 / 20)) = 1, so progress becomes 1 and the
        // position 1000 ms, because the bar counts whole seconds.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        tick(0);
        assertEquals(1, player().getCurrentPosition() / 1000);
    }

    @Test
    public void tickerRefreshesEachSecondAndTheLastSecondMovesOn() {
        open(16);
        // After one ticker run, progress and elapsed time are 1, and the remaining time is 3 - 1 =
        // 2.
        tick(1000);
        assertEquals(1, ((SeekBar) activity.findViewById(R.id.seek_bar)).getProgress());
        assertEquals("00:01", text(R.id.tv_pass));
        assertEquals("00:02", text(R.id.tv_due));

        // At 3000 ms, 500 ms before the 3500 ms end, the screen has already moved from track 16 to
        // track 1 and restarted its labels at 00:00.
        tick(2000);
        assertEquals("ae_allah_tu_hi_atta", text(R.id.name));
        assertTrue(player().isPlaying());
        assertEquals("00:00", text(R.id.tv_pass));
        assertEquals("00:03", text(R.id.tv_due));
    }

    @Test
    public void backOpensTheListAndReleasesThePlayer() {
        open(2);
        MediaPlayer played = player();
        click(R.string.back);
        assertEquals(First_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroying releases the player (state END) and clears the field; ten seconds of ticks
        // afterwards must not create another player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        tick(10000);
        assertNull(player());

        open(2);
        activity.onBackPressed();
        assertEquals(First_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuSharesAndOpensTheStoreAddress() {
        open(1);
        RoboMenu menu = new RoboMenu(activity);
        // RoboMenu holds the inflated items, so findItem can pass them to onOptionsItemSelected.
        activity.onCreateOptionsMenu(menu);
        String address = "https://play.google.com/store/apps/details?id=com.ixbenor.audionaats.free";

        activity.onOptionsItemSelected(menu.findItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the SEND intent in EXTRA_INTENT; share, rate and more all use the
        // same store address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(address, send.getStringExtra(Intent.EXTRA_TEXT));

        for (int item : new int[] {R.id.rate, R.id.more}) {
            activity.onOptionsItemSelected(menu.findItem(item));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(address, view.getDataString());
        }
    }

    @Test
    public void leavingPausesAndReturningResumes() {
        open(1);
        activity.findViewById(R.id.play).performClick();
        // The button had paused playback before the screen was left, yet resuming plays again and
        // shows stop_btn, whatever state the button left.
        controller.pause().stop();
        assertFalse(player().isPlaying());
        controller.restart().start().resume();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.stop_btn, playIcon());
    }
}
