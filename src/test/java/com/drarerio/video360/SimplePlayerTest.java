/*
 * Drives SimplePlayerActivity under Robolectric against the server that TestEnv.setUp starts
 * before each test, and reads playback state straight from the activity's package-visible fields.
 * Each test builds the activity either from an intent made by open or from a view link. It then
 * clicks controls and asserts on the panframe asset's status, URL and time, on the scrubber, on
 * the button drawables and on the keep-screen-on flag. Timing steps use Player2dTest's drag and
 * idleFor.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupMenu;

import com.panframe.android.lib.PFAssetStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerTest {

    private String base;
    /**
     * JUnit makes a new instance for each test, so this is read once per test, after Robolectric
     * has set up that test's application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every expected media path and link below is built from this base URL.
        base = TestEnv.setUp();
    }

    /** The extras GoogleVR_Player's callers send, with "1440p Quality not Available..." or a 1440p path. */
    private Intent open(String p, String path1440) {
        // Both the 480 and 720 paths share the prefix p, so a test chooses the lake_ or short_
        // files just by changing p. The path1440 value is passed as given, so a test can supply
        // either a real file or the not-available text.
        return new Intent(app, SimplePlayerActivity.class).putExtra("path480", p + "480.mp4").putExtra("path720", p + "720.mp4")
                .putExtra("path1440", path1440).putExtra("showResText", true).putExtra("sample", "1");
    }

    private static boolean keepsScreenOn(SimplePlayerActivity a) {
        // This is a bitwise test of the window flags. It is true only while FLAG_KEEP_SCREEN_ON is
        // set, which the tests expect during playback and not after stop or completion.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static PopupMenu resolutions(SimplePlayerActivity a) {
        // The click opens the menu, and the shadow then returns the most recently shown popup.
        // Call this right before reading the menu, or an older popup could be returned.
        a.change_resolution.performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void playsPausesSeeksSwitchesResolutionStopsAndOpensVr() {
        String p = base + "/media/lake_";
        // setup() takes the activity through create, start and resume, so playback has already
        // begun when the assertions run.
        SimplePlayerActivity a = Robolectric.buildActivity(SimplePlayerActivity.class, open(p, p + "1440.mp4")).setup().get();
        assertEquals(PFAssetStatus.PLAYING, a._pfasset.getStatus());
        assertEquals(p + "720.mp4", a._pfasset.getUrl());
        // The lake clip gives a maximum of 60. Dragging to half of it below seeks to about 30,
        // which shows the scrubber counts in seconds.
        assertEquals(60, a._scrubber.getMax());

        // The first tap pauses and shows the play icon. The second tap resumes and shows the pause
        // icon.
        a._playButton.performClick();
        assertEquals(R.drawable.play, shadowOf(a.playPause.getDrawable()).getCreatedFromResId());
        a._playButton.performClick();
        assertEquals(R.drawable.pause, shadowOf(a.playPause.getDrawable()).getCreatedFromResId());

        a._touchButton.performClick();
        assertEquals(R.drawable.touch, shadowOf(a.touchMotion.getDrawable()).getCreatedFromResId());

        Player2dTest.drag(a._scrubber, 0.5f);
        // Half of the maximum of 60 should land at 30 seconds, with half a second allowed either
        // way.
        assertEquals(30f, a._pfasset.getPlaybackTime(), 0.5f);

        PopupMenu menu = resolutions(a);
        // There are three entries because a real 1440 path was passed. The status-flow test passes
        // the not-available text instead and gets two.
        assertEquals(3, menu.getMenu().size());
        // The item is picked through the shadow's listener, so no popup UI has to be driven.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.r480));
        assertEquals(p + "480.mp4", a._pfasset.getUrl());
        assertEquals(PFAssetStatus.PLAYING, a._pfasset.getStatus());
        assertEquals("480p", a.change_resolution.getText().toString());

        a._stopButton.performClick();
        // Stop releases the asset to null. The play click that follows shows that playing with no
        // asset loaded does not throw.
        assertNull(a._pfasset);
        assertFalse(a._scrubber.isEnabled());
        a._playButton.performClick();

        ViewGroup bar = (ViewGroup) a._playButton.getParent();
        // The VR button is taken to be the last child of the bar that holds the play button.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent vr = shadowOf(a).getNextStartedActivity();
        // The VR intent carries the resolution last chosen, which is 480, not the 720 that
        // playback started with.
        assertEquals(p + "480.mp4", vr.getStringExtra("path"));
        assertTrue(a.isFinishing());
        // Building PlayerActivity from the handed-off intent checks that the path plays there in
        // stereo.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, vr).setup().get();
        assertEquals(PFAssetStatus.PLAYING, player.pfAsset.getStatus());
        assertTrue(player.pfView.isStereo());
    }

    @Test
    public void statusFlow_completeAndStopResetTheControlsAndPlayStartsOver() {
        String p = base + "/media/short_";
        // Registers a 5000 ms duration for the 720 file, which the activity turns into a scrubber
        // maximum of 5. It also lets the clip end inside the 6000 ms idle below.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(p + "720.mp4")),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        SimplePlayerActivity a = Robolectric.buildActivity(SimplePlayerActivity.class,
                open(p, "1440p Quality not Available for this Video.mp4")).setup().get();
        // Only 480 and 720 are offered when the 1440 extra is the not-available text.
        assertEquals(2, resolutions(a).getMenu().size());
        assertTrue(keepsScreenOn(a));
        assertTrue(a._scrubber.isEnabled());
        assertEquals(5, a._scrubber.getMax());

        Player2dTest.idleFor(6000);
        assertEquals(PFAssetStatus.COMPLETE, a._pfasset.getStatus());
        assertEquals(R.drawable.play, shadowOf(a.playPause.getDrawable()).getCreatedFromResId());
        assertFalse(keepsScreenOn(a));
        // On completion the scrubber timer is cancelled and set to null, not just paused.
        assertNull(a._scrubberMonitorTimer);

        // Play after COMPLETE starts again from time 0 and turns the keep-screen-on flag back on.
        a._playButton.performClick();
        assertEquals(PFAssetStatus.PLAYING, a._pfasset.getStatus());
        assertEquals(0f, a._pfasset.getPlaybackTime(), 0.5f);
        assertTrue(keepsScreenOn(a));

        a._stopButton.performClick();
        // After a stop the scrubber goes back to 0 and is disabled.
        assertEquals(0, a._scrubber.getProgress());
        assertFalse(a._scrubber.isEnabled());
        assertFalse(keepsScreenOn(a));
    }

    @Test
    public void playsASendvidLinkThroughTheVideoSetting() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sendvid.com/embed/svseed01"), app, SimplePlayerActivity.class);
        SimplePlayerActivity a = Robolectric.buildActivity(SimplePlayerActivity.class, link).setup().get();
        // The embed id svseed01 ends up as a path directly under the server base.
        assertEquals(base + "/svseed01", a._pfasset.getUrl());
        assertEquals(PFAssetStatus.PLAYING, a._pfasset.getStatus());
        // A link has no other resolution to switch to, so the label is not offered.
        assertEquals(View.INVISIBLE, a.change_resolution.getVisibility());
        // Stopping releases the asset so nothing keeps playing after the test.
        a._stopButton.performClick();
    }

    @Test
    public void sampleWithoutNetworkSaysSoAndCloses() {
        // With no active network, opening a sample must refuse before it plays.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SimplePlayerActivity a = Robolectric.buildActivity(SimplePlayerActivity.class, open(base + "/media/lake_", "")).setup().get();
        assertEquals("Internet Connection Required for sample videos", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // Stop must still be safe to click on an activity that is already finishing.
        a._stopButton.performClick();
    }
}
