/*
 * Robolectric tests of the Player2d activity's playback against ShadowMediaPlayer, with each clip
 * registered by URL before an activity opens it. clip registers a 60-second MediaInfo and returns
 * the URL, so it can be used inline where an intent extra is built. drag and idleFor advance the
 * main looper so that seeks, preparation delays and control timers run before asserts. The tests
 * cover controls, volume and mute preferences, sharing, a resolution switch, the VR hand-off,
 * releasing the player on early exit or error, and resuming after a stop.
 */
package com.drarerio.video360;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Player2dTest {

    private String base;

    @Before
    public void setUp() {
        base = TestEnv.setUp();
    }

    /** A 60 s clip at stubs/server for the MediaPlayer shadow, prepared after the delay; the first frame shows at once. */
    static String clip(String url, int preparationDelay) {
        MediaInfo info = new MediaInfo(60000, preparationDelay);
        // VIDEO_RENDERING_START fires 1 ms into playback; the shadow matches by DataSource, so the
        // activity must open exactly this URL string for the info to apply.
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return url;
    }

    /** A user's tap on a seek bar at a fraction of its track. */
    static void drag(View bar, float at) {
        // Maps the fraction to an x inside the padded track: with left and right padding of 10 and
        // width 220, at 0.5 gives 10 + 0.5 * 200 = 110; y is the bar's vertical middle.
        float x = bar.getPaddingLeft() + at * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // Runs whatever the seek bar's listeners posted to the main looper, so callers can assert
        // right after the tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by ms and runs every task scheduled within that span, such
     * as preparation delays and hide timers.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Player2d takes its starting clip from path720; tests chain any other extras onto the
     * returned intent.
     */
    private Intent open(String path720) {
        return new Intent(RuntimeEnvironment.getApplication(), Player2d.class).putExtra("path720", path720);
    }

    @Test
    public void playsPausesSeeksSetsVolumeSharesRestartsAtAnotherResolutionAndOpensVr() {
        String p = base + "/media/ferry_";
        // Only the 720 and 480 URLs are registered with the shadow, and those are the two clips
        // this test plays.
        Intent intent = open(clip(p + "720.mp4", 0)).putExtra("path", p + "720.mp4").putExtra("path480", clip(p + "480.mp4", 0))
                .putExtra("path1440", p + "1440.mp4").putExtra("sample", "0").putExtra("showResText", true)
                .putExtra("video_id", "svseed04").putExtra("type", "uploaded").putExtra("isOnlineVideo", true);
        Player2d player = Robolectric.buildActivity(Player2d.class, intent).setup().get();
        // 500 ms covers the zero preparation delay and the 1 ms rendering-start info, after which
        // the loading spinner must have stopped.
        idleFor(500);
        assertTrue(player.mp.isPlaying());
        assertFalse(player.rotateLoading.isStart());

        // After 4 more seconds the controls have hidden themselves; a touch anywhere must bring
        // back both control layouts.
        idleFor(4000);
        assertEquals(View.GONE, player.mediaControlLayout.getVisibility());
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        assertEquals(View.VISIBLE, player.mediaControlLayout.getVisibility());
        assertEquals(View.VISIBLE, player.controlsLayout.getVisibility());

        player.playPauseBtn.performClick();
        assertFalse(player.mp.isPlaying());
        player.playPauseBtn.performClick();
        assertTrue(player.mp.isPlaying());

        // Half of a 60000 ms clip is 30000 ms, so the position reads 30 whole seconds.
        drag(player.progressBar, 0.5f);
        assertEquals(30, player.mp.getCurrentPosition() / 1000);

        drag(player.volumeBar, 0.5f);
        drag(player.volumeBar, 1f);
        // At the bar's end the left volume is 1.0, while the soundProgress preference holds the
        // string "99".
        assertEquals(1f, shadowOf(player.mp).getLeftVolume(), 0.001f);
        assertEquals("99", TestEnv.prefs().getString("soundProgress", ""));
        // The speaker icon toggles mute: the first click sets volume 0 and mute=true, and the
        // second restores full volume.
        player.speakerIcon.performClick();
        assertEquals(0f, shadowOf(player.mp).getLeftVolume(), 0f);
        assertTrue(TestEnv.prefs().getBoolean("mute", false));
        player.speakerIcon.performClick();
        assertEquals(1f, shadowOf(player.mp).getLeftVolume(), 0.001f);

        player.share.performClick();
        // The chooser wraps the send intent in EXTRA_INTENT; its text must contain the type and
        // video_id extras as a path.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/uploaded/svseed04"));

        player.settingsBtn.performClick();
        PopupMenu settings = ShadowPopupMenu.getLatestPopupMenu();
        // The first settings item restarts at 480: this activity finishes, and the intent it
        // started, built into a new Player2d, plays path480 as videoPath.
        shadowOf(settings).getOnMenuItemClickListener().onMenuItemClick(settings.getMenu().getItem(0));
        Intent again = shadowOf(player).getNextStartedActivity();
        assertTrue(player.isFinishing());
        Player2d at480 = Robolectric.buildActivity(Player2d.class, again).setup().get();
        idleFor(500);
        assertEquals(p + "480.mp4", at480.videoPath);
        assertTrue(at480.mp.isPlaying());

        // The VR button passes both resolution paths to SimplePlayerActivity: path480 is the clip
        // now playing and path720 is the original.
        at480.vr_mode_btn.performClick();
        Intent vr = shadowOf(at480).getNextStartedActivity();
        assertEquals(SimplePlayerActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals(p + "480.mp4", vr.getStringExtra("path480"));
        assertEquals(p + "720.mp4", vr.getStringExtra("path720"));
    }

    @Test
    public void leavingWhilePreparingOrAfterAnErrorReleasesThePlayer() {
        // Quick exit: the shadow, checking MediaPlayer's valid states strictly, refuses stop() while preparing.
        ActivityController<Player2d> quick = Robolectric.buildActivity(Player2d.class, open(clip(base + "/media/slow.mp4", 5000))).setup();
        MediaPlayer mp = quick.get().mp;
        // With ASSERT, any call the shadow treats as invalid in its current state fails the test,
        // so this exit during the 5 s preparation must still release the player into END.
        shadowOf(mp).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
        quick.pause().stop().destroy();
        assertEquals(State.END, shadowOf(mp).getState());

        // A source that fails while playing: its message, and the screen closes and releases the player.
        String broken = base + "/media/broken.mp4";
        MediaInfo failure = new MediaInfo(60000, 0);
        // The error fires 100 ms into playback, inside the 500 ms idled below, so the toast and
        // the finish must both have happened by the asserts.
        failure.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), failure);
        ActivityController<Player2d> failing = Robolectric.buildActivity(Player2d.class, open(broken)).setup();
        idleFor(500);
        assertEquals(StringUTIL.VIDEOUNABLETOPLAY, ShadowToast.getTextOfLatestToast());
        assertTrue(failing.get().isFinishing());
        // Running the rest of the lifecycle after the finish must still release the player,
        // leaving the shadow in END.
        failing.pause().stop().destroy();
        assertEquals(State.END, shadowOf(failing.get().mp).getState());

        // A path that cannot be reached: the same message, and the screen closes instead of loading for ever.
        String unreachable = base + "/media/gone.mp4";
        // setDataSource now throws IOException for this URL, so the failure happens during setup
        // and no idling is needed before the asserts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(unreachable), new IOException("unreachable"));
        // Clears earlier toasts so the assertion reads this activity's message, not the one from
        // the failing clip above.
        ShadowToast.reset();
        Player2d gone = Robolectric.buildActivity(Player2d.class, open(unreachable)).setup().get();
        assertEquals(StringUTIL.VIDEOUNABLETOPLAY, ShadowToast.getTextOfLatestToast());
        assertFalse(gone.rotateLoading.isStart());
        assertTrue(gone.isFinishing());
    }

    @Test
    public void leavingAndReturningResumesPlaybackButKeepsTheUsersPause() {
        ActivityController<Player2d> c = Robolectric.buildActivity(Player2d.class, open(clip(base + "/media/ferry_720.mp4", 0))).setup();
        idleFor(500);
        // A full leave-and-return cycle while playing must resume playback.
        c.pause().stop().restart().start().resume();
        assertTrue(c.get().mp.isPlaying());

        // A pause made by hand before leaving must survive the same cycle, so the player stays
        // paused.
        c.get().playPauseBtn.performClick();
        c.pause().stop().restart().start().resume();
        assertFalse(c.get().mp.isPlaying());
    }
}
