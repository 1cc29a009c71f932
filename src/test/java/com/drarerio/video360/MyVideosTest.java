/*
 * Robolectric tests for the My videos screen, run against the stub server whose base URL
 * TestEnv.setUp returns. Server state is prepared with plain GET requests and checked the same
 * way. The tests cover the cached and filtered list, playback chosen by source, share and delete,
 * Google sign-in with a full upload and its notifications, input checks, and session expiry.
 * Static upload flags and the default time zone are global, so setUp and tearDown reset them
 * between tests.
 */
package com.drarerio.video360;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    /**
     * The Google id the tests sign in with; register and the server queries use it too.
     */
    static final String ANNA = "100000000000000000002";
    private String base;
    /**
     * Saved when the test object is built, so tearDown can undo the zone change one test makes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        base = TestEnv.setUp();
        // Both flags are static and survive between tests; a leftover true would leave an upload
        // marked as still running.
        StringUTIL.isvideoAlreayUploading = false;
        GalleryVideoList.isVideoUploadedtoSendVID = false;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void listIsCachedSearchedAndPlaysBySource() throws Exception {
        TestEnv.signIn(ANNA);
        // Adds a YouTube-source upload on the server before the screen loads, so the list holds it
        // next to the server's other entries.
        register("Harbour Drone", "youtube", "yt360vid002", "");
        MyVideos a = listed();
        assertEquals("Harbour Drone", name(a, 0));
        // MyVideos saved what it shows to the cache, and the cached copy has the same length as
        // the shown list.
        assertEquals(a.list.size(), StorageUtils.makeInstance(a).getMyVideosList().size());
        EditText search = a.findViewById(R.id.search);
        search.setText("lake");
        // The filter ignores case: "lake" matches "Alpine Lake Sunrise" and nothing else.
        assertEquals(1, a.lv.getAdapter().getCount());
        assertEquals("Alpine Lake Sunrise", name(a, 0));
        // Clearing the filter restores the full list, so the taps below find rows by their
        // full-list positions.
        search.setText("");

        tap(a, "Alpine Lake Sunrise");
        // This entry opens a dialog offering 2D or 360 playback; until polls for it.
        TestEnv.until(() -> chooser() != null);
        chooser().findViewById(R.id.popup_2d).performClick();
        Intent played = shadowOf(a).getNextStartedActivity();
        assertEquals(Player2d.class.getName(), played.getComponent().getClassName());
        // The 2D player gets the video's file URL under the stub base in "path".
        assertEquals(base + "/svseed01.mp4", played.getStringExtra("path"));

        tap(a, "Harbour Drone");
        // A YouTube-source entry starts playback at once, with no chooser, using the media file
        // for its id.
        assertEquals(base + "/media/yt_yt360vid002.mp4", started(a).getStringExtra("path720"));
        tap(a, "Beach Bonfire");
        Intent fb = started(a);
        // Beach Bonfire, whose media file name carries the fb_ prefix, plays in
        // SimplePlayerActivity with that file as path720.
        assertEquals(SimplePlayerActivity.class.getName(), fb.getComponent().getClassName());
        assertEquals(base + "/media/fb_10150000000000003.mp4", fb.getStringExtra("path720"));
    }

    @Test
    public void longPressOnADeviceUploadOffersThe360Player() throws Exception {
        TestEnv.signIn(ANNA);
        // The registered local path points to a file that exists, which the 360 choice then plays
        // from the device.
        File local = clip("kept.mp4");
        register("Kept Clip", "sendvid", "svseed01", local.getPath());
        MyVideos a = listed();
        ListView lv = a.lv;
        // Row 0 holds the clip just registered; the listener is called directly because there is
        // no row view to press.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        chooser().findViewById(R.id.popup_360).performClick();
        Intent played = shadowOf(a).getNextStartedActivity();
        assertEquals(local.getPath(), played.getStringExtra("path720"));
        // The 360 player gets the local file as path720 with vr off.
        assertFalse(played.getBooleanExtra("vr", true));
    }

    @Test
    public void shareThenDeleteAfterConfirm() throws Exception {
        TestEnv.signIn(ANNA);
        MyVideos a = listed();
        // Menu item 0 is share; the started intent is a chooser that wraps the share intent in
        // EXTRA_INTENT.
        shadowOf(openMenu(a, 0)).performItemClick(0);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text holds a link ending in /uploaded/1 followed by a newline.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/uploaded/1\n"));

        // Menu item 1 is delete, which asks for confirmation first.
        shadowOf(openMenu(a, 0)).performItemClick(1);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this video?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        confirm();
        TestEnv.until(() -> "Video has been deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(names(a).contains("Alpine Lake Sunrise"));
        EditText search = a.findViewById(R.id.search);
        // Setting and then clearing the filter rebuilds the list from its source, which shows the
        // deleted row is gone from there as well.
        search.setText("lake");
        search.setText("");
        assertFalse(names(a).contains("Alpine Lake Sunrise"));
        // The server no longer lists the video either, so the delete reached it.
        assertFalse(get("/getupload_videolist.php?google_id=" + ANNA + "&user_id=2&sessionid=" + session())
                .contains("Alpine Lake Sunrise"));
    }

    @Test
    public void signInThenUploadRegistersAndNotifies() throws Exception {
        // Nobody is signed in yet, so adding a video asks for a Google sign-in first.
        MyVideos a = listed();
        a.findViewById(R.id.add_video).performClick();
        confirm();
        // The confirmed dialog started the sign-in activity for a result; answering it with an
        // account id completes the Google sign-in.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, ANNA));
        assertEquals(StringUTIL.SUCCESSFULLYLOGGEDIN, ShadowToast.getTextOfLatestToast());
        assertEquals(ANNA, TestEnv.prefs("OPEN_VIA").getString("googleID", ""));
        // My videos signs in with Google only; the session it uploads with comes from signin.php.
        TestEnv.signIn(ANNA);

        Dialog title = pickAndUpload(a, clip("drone.mp4"));
        ((EditText) title.findViewById(R.id.forgot_email)).setText("Harbour Drone");
        title.findViewById(R.id.go).performClick();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 shows the progress and starts at 0/100.
        assertEquals("Video Uploading... 0/100",
                shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The started service is VRService; the test builds it and runs its command itself,
        // because Robolectric does not run started services.
        Robolectric.buildService(VRService.class, service).create().startCommand(0, 1);
        // The progress notification disappears when the upload ends.
        TestEnv.until(() -> shadowOf(nm).getNotification(1) == null);
        // Advances the main looper's clock by 10 seconds so tasks posted there with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestEnv.until(() -> !StringUTIL.isvideoAlreayUploading);

        // Notification 2 reports the finished upload; its content intent reopens My videos, which
        // then lists the new title.
        Notification done = shadowOf(nm).getNotification(2);
        assertEquals("Your video has been uploaded successfully", done.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        MyVideos again = Robolectric.buildActivity(MyVideos.class, open).setup().get();
        TestEnv.until(() -> names(again).contains("Harbour Drone"));
    }

    @Test
    public void pickAcceptsMp4OnlyTitleIsRequiredAndAFailedPostEnds() throws Exception {
        // Asia/Kolkata is 5:30 ahead of UTC, and the duration below must still read "02:05" under
        // that default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        TestEnv.signIn(ANNA);
        MyVideos a = listed();
        pickAndUpload(a, clip("clip.avi"));
        // An .avi pick is refused with this toast.
        assertEquals(StringUTIL.VIDEOFORMATNOTSUPPORTED, ShadowToast.getTextOfLatestToast());

        Dialog title = pickAndUpload(a, clip("clip.mp4"));
        title.findViewById(R.id.go).performClick();
        // Go with an empty title sets an error on the field and starts no service.
        assertEquals("Please set Video Title", ((EditText) title.findViewById(R.id.forgot_email)).getError());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        ((EditText) title.findViewById(R.id.forgot_email)).setText("Clip");
        // Port 1 on the loopback address refuses connections, so the sendvid upload fails.
        StringUTIL.SENDVID_UPLOAD_URL = "http://127.0.0.1:1/api/v1/videos?";
        title.findViewById(R.id.go).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The media info registered in pickAndUpload gives 125000 ms, which is 2 minutes 5 seconds
        // and is sent as "02:05".
        assertEquals("02:05", service.getStringExtra("video_duration"));
        // sendvid unreachable: the upload ends, so another can start
        TestEnv.until(() -> StringUTIL.ERRORINCONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(StringUTIL.isvideoAlreayUploading);
        // The failure also stops VRService.
        assertEquals(VRService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void sessionExpiryLogsOutFromListAndFromRegistration() throws Exception {
        TestEnv.signIn(ANNA);
        // A session id the server does not know makes the list request report an expired session.
        TestEnv.prefs().edit().putString("session_id", "expired").commit();
        MyVideos a = Robolectric.buildActivity(MyVideos.class).setup().get();
        TestEnv.until(a::isFinishing);
        assertEquals(StringUTIL.SESSIONEXPIRE, ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logout sets the Google id and the user id to "" and does not remove the keys.
        assertEquals("", TestEnv.prefs("OPEN_VIA").getString("googleID", null));
        assertEquals("", TestEnv.prefs().getString("user_id", null));

        TestEnv.signIn(ANNA);
        TestEnv.prefs().edit().putString("session_id", "expired").commit();
        // With both flags set and the session expired, running VRService also logs out and ends
        // the upload, and no done notification 2 appears.
        GalleryVideoList.isVideoUploadedtoSendVID = true;
        StringUTIL.isvideoAlreayUploading = true;
        Robolectric.buildService(VRService.class, new Intent().putExtra("user_id", "2").putExtra("title", "T"))
                .create().startCommand(0, 1);
        TestEnv.until(() -> !StringUTIL.isvideoAlreayUploading);
        assertEquals("", TestEnv.prefs("OPEN_VIA").getString("googleID", null));
        assertNull(shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));
    }

    /** Opens My videos and waits for the server's list. */
    private static MyVideos listed() {
        MyVideos a = Robolectric.buildActivity(MyVideos.class).setup().get();
        // A null adapter means the list has not arrived yet; the latest dialog must also be
        // closed.
        TestEnv.until(() -> a.lv.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** The add popup's "Upload Video", the note's OK, then the picked file; answers the latest dialog. */
    private static Dialog pickAndUpload(MyVideos a, File file) {
        a.findViewById(R.id.add_video).performClick();
        // The popup is shown through the main looper, so the looper is idled before the popup is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(popup).performItemClick(0);
        confirm();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.fromFile(file);
        // Registers a 125000 ms duration for this Uri with the shadow media player, so duration
        // reads of the file succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, uri), new ShadowMediaPlayer.MediaInfo(125000, 0));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // After an accepted pick this is the title dialog; after a refused pick it is whichever
        // dialog was shown last.
        return ShadowDialog.getLatestDialog();
    }

    /** The latest dialog's positive button; its click arrives through the main looper. */
    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView openMenu(MyVideos a, int row) {
        // The row's option button opens a popup menu, and idling lets it show before it is read.
        a.lv.getChildAt(row).findViewById(R.id.option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static Dialog chooser() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is showing and holds the 2D button, so until can
        // wait for this chooser in particular.
        return d != null && d.isShowing() && d.findViewById(R.id.popup_2d) != null ? d : null;
    }

    private static void tap(MyVideos a, String name) {
        // Finds the row by its title, so the server's ordering does not matter.
        a.lv.performItemClick(null, names(a).indexOf(name), 0);
    }

    private static Intent started(MyVideos a) {
        // A one-element array lets the lambda hand back the intent it polled.
        Intent[] i = new Intent[1];
        TestEnv.until(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    private static String name(MyVideos a, int i) {
        return ((SampleVideo) a.lv.getAdapter().getItem(i)).getName();
    }

    private static java.util.List<String> names(MyVideos a) {
        java.util.List<String> n = new java.util.ArrayList<>();
        // Gives an empty list while the adapter is null.
        for (int i = 0; a.lv.getAdapter() != null && i < a.lv.getAdapter().getCount(); i++) {
            n.add(name(a, i));
        }
        return n;
    }

    /** A small file in the app's files directory (the picked device video). */
    static File clip(String name, String... content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Without content the file holds a short text that names it.
        Files.write(f.toPath(), (content.length > 0 ? content[0] : "video bytes " + name).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Registers one of Anna's uploads at video_upload.php, as an earlier upload did. */
    private static void register(String title, String source, String id, String localPath) throws Exception {
        get("/video_upload.php?google_id=" + ANNA + "&user_id=2&sessionid=" + session() + "&video_title="
                + title.replace(" ", "%20") + "&video_image=" + id + "&video_url=" + id + "&video_duration=01:00"
                + "&video_source=" + source + "&videolocalpath=" + localPath + "&app_name=Video360&device_type=android");
    }

    /**
     * The stored session id, or "" when none is stored.
     */
    private static String session() {
        return TestEnv.prefs().getString("session_id", "");
    }

    /** The stub server's answer to a request (the server state that a later request shows). */
    static String get(String path) throws Exception {
        // Runs the request on the calling thread and decodes the body as UTF-8.
        try (InputStream in = new URL(StringUTIL.Webservice_BASEURL + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
