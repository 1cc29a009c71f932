/*
 * Drives the UploadProgress form under Robolectric, from opening it with a clip, through the
 * service that posts the clip, to the video being registered and served back. The upload flags
 * live in static fields of UploadProgress, StringUTIL and GalleryVideoList, so setUp clears them
 * and signs in one fixed Google id before each test. The open helpers build the launching intent
 * and wait until an upload is flagged running or the analysis dialog has closed.
 * assertRegisteredAndServed polls the user's upload list, then fetches the direct link and
 * compares its bytes with the clip.
 */
package com.drarerio.video360;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.drarerio.video360.youtube_util.UploadService;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadProgressTest {
    /**
     * Google id that every test signs in with; the feed and upload-list queries pair it with
     * user_id=3.
     */
    private static final String BEN = "100000000000000000003";
    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        // These flags are static, so a value left set by an earlier test would carry into this
        // one; a stale uploading flag, for example, makes the form answer with the
        // already-uploading toast.
        StringUTIL.isvideoAlreayUploading = false;
        GalleryVideoList.isVideoUploadedtoSendVID = false;
        UploadProgress.doCancel = false;
        TestEnv.signIn(BEN);
    }

    @Test
    public void formUploadsThenVRServiceRegistersTheVideo() throws Exception {
        File clip = MyVideosTest.clip("harbour.mp4");
        UploadProgress a = open(clip);
        // The title field (id forgot_email) opens holding the file name without ".mp4", so
        // "harbour.mp4" gives "harbour".
        assertEquals("harbour", ((EditText) a.findViewById(R.id.forgot_email)).getText().toString());
        ((EditText) a.findViewById(R.id.forgot_email)).setText("Harbour at Dusk");
        // Index 1 of spinner and index 0 of spinner2 arrive in the service intent as "Private" and
        // "spherical", as the asserts below check.
        select(a, R.id.spinner, 1);
        select(a, R.id.spinner2, 0);
        a.findViewById(R.id.go).performClick();
        // Robolectric only records started services, so this intent is replayed into VRService by
        // hand further down.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Private", service.getStringExtra("videoPrivacy"));
        assertEquals("spherical", service.getStringExtra("video_type"));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is the progress notice; it already reads 0% before the service has
        // run.
        assertEquals("Video Uploading... 0%", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT));

        // Reopened while it runs: the form shows the running upload and refuses a second one.
        UploadProgress again = open(clip);
        // With the uploading flag set, a second tap only shows the toast.
        again.findViewById(R.id.go).performClick();
        assertEquals(StringUTIL.VIDEOALREADYUPLOADING, ShadowToast.getTextOfLatestToast());

        // Building VRService with the recorded intent and calling startCommand is what actually
        // performs the upload.
        Robolectric.buildService(VRService.class, service).create().startCommand(0, 1);
        TestEnv.until(() -> UploadProgress.done.getVisibility() == View.VISIBLE);
        assertEquals("Uploaded", UploadProgress.status.getText().toString());
        assertEquals("100%", UploadProgress.uploadProgress.getText().toString());
        // MyVideosTest.get returns text, so the served body is re-encoded as UTF-8 before it is
        // compared with the file's bytes.
        assertArrayEquals(Files.readAllBytes(clip.toPath()),
                MyVideosTest.get("/" + GalleryVideoList.video_id + ".mp4").getBytes("UTF-8"));
        // Advances the main looper clock by 10 s so delayed main-thread work runs; the test then
        // waits for the uploading flag to clear, which marks registration as finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestEnv.until(() -> !StringUTIL.isvideoAlreayUploading);
        String feed = MyVideosTest.get("/getsocialvideos.php?google_id=" + BEN + "&user_id=3&sessionid="
                + TestEnv.prefs().getString("session_id", "") + "&from=0&to=20&video_type=all");
        assertTrue(feed.contains("\"video_url\":\"" + GalleryVideoList.video_id + "\""));
        // The title is the edited one, the duration comes from the "02:05" extra, and the privacy
        // is stored lowercase although the extra was "Private".
        assertTrue(feed.contains("\"video_title\":\"Harbour at Dusk\",\"video_duration\":\"02:05\","
                + "\"video_type\":\"spherical\",\"video_privacy\":\"private\""));
        MyVideos mine = Robolectric.buildActivity(MyVideos.class).setup().get();
        TestEnv.until(() -> mine.list.size() > 0 && "Harbour at Dusk".equals(mine.list.get(0).getName()));

        // done is static and holds the button of the form opened last, which is again; that is why
        // again is the one expected to finish.
        UploadProgress.done.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void analysisFixesTheTypeOfA360FileAndTitleIsRequired() throws Exception {
        // A body holding the GSpherical marker is detected as spherical; spinner2 is then fixed at
        // index 0 and disabled, while a plain clip gets index 1 and stays editable.
        UploadProgress sphere = open(MyVideosTest.clip("sphere.mp4", "moov\nxyz GSpherical v1\nmdat"));
        assertEquals("spherical", sphere.video_type);
        assertEquals(0, ((Spinner) sphere.findViewById(R.id.spinner2)).getSelectedItemPosition());
        assertFalse(sphere.findViewById(R.id.spinner2).isEnabled());

        UploadProgress flat = open(MyVideosTest.clip("flat.mp4", "moov\nmdat"));
        assertEquals("plain", flat.video_type);
        assertEquals(1, ((Spinner) flat.findViewById(R.id.spinner2)).getSelectedItemPosition());
        assertTrue(flat.findViewById(R.id.spinner2).isEnabled());
        ((EditText) flat.findViewById(R.id.forgot_email)).setText("");
        flat.findViewById(R.id.go).performClick();
        // An empty title sets an error on the field and leaves the upload flag down, so no upload
        // starts.
        assertEquals("Video must have title", ((EditText) flat.findViewById(R.id.forgot_email)).getError());
        assertFalse(StringUTIL.isvideoAlreayUploading);
    }

    @Test
    public void swipingTheNotificationCancelsAndTheNextUploadRuns() throws Exception {
        // AsyncTask work queues on this executor until runAll, so the test decides when background
        // work runs relative to the cancel.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        UploadProgress a = open(MyVideosTest.clip("one.mp4"), background);
        a.findViewById(R.id.go).performClick();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's delete intent is what swiping it away does; idle delivers it
        // on the main looper before the queued tasks run.
        shadowOf(nm).getNotification(1).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        TestEnv.until(a::isFinishing);
        assertFalse(StringUTIL.isvideoAlreayUploading);
        // Consumes the VRService start recorded by the tap, so the next call reads the stop the
        // cancel caused.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VRService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        UploadProgress next = open(MyVideosTest.clip("two.mp4"), background);
        next.findViewById(R.id.go).performClick();
        background.runAll();
        TestEnv.until(() -> UploadProgress.done.getVisibility() == View.VISIBLE);
        // The second upload reaches done and its form stays open, which shows the cancel from the
        // first upload did not carry over.
        assertFalse(next.isFinishing());
    }

    @Test
    public void failedPostSaysErrorAndFreesTheUpload() throws Exception {
        // Port 1 on loopback refuses connections, so the POST fails at once.
        StringUTIL.SENDVID_UPLOAD_URL = "http://127.0.0.1:1/api/v1/videos?";
        UploadProgress a = open(MyVideosTest.clip("lost.mp4"));
        a.findViewById(R.id.go).performClick();
        TestEnv.until(() -> StringUTIL.ERRORINCONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(StringUTIL.isvideoAlreayUploading);
        assertEquals(VRService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void youtubeSourceUploadsThroughUploadServiceAndRegistersTheVideo() throws Exception {
        File clip = MyVideosTest.clip("canyon.mp4");
        Account account = new Account("ben@example.com", "com.google");
        // Adds a com.google account whose name is then passed as mChosenAccountName.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(account);
        UploadProgress a = open(form(clip, "youtube").putExtra("mFileUri", Uri.fromFile(clip).toString())
                .putExtra("mChosenAccountName", account.name));
        a.findViewById(R.id.go).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The YouTube path starts UploadService rather than VRService; it is replayed by hand here
        // as well.
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        TestEnv.until(() -> UploadProgress.done.getVisibility() == View.VISIBLE);
        assertEquals("Uploaded", UploadProgress.status.getText().toString());
        assertRegisteredAndServed("youtube", "canyon", clip);
        assertFalse(StringUTIL.isvideoAlreayUploading);
    }

    @Test
    public void facebookSourcePostsToGraphAfterLoginAndRegistersTheVideo() throws Exception {
        File clip = MyVideosTest.clip("dunes.mp4");
        UploadProgress a = open(form(clip, "facebook"));
        a.findViewById(R.id.go).performClick();
        // For Facebook, go starts a login activity for result; the test answers it with a user id
        // and token.
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "10150000000000042").putExtra(LoginManager.EXTRA_TOKEN, "fb-token"));
        TestEnv.until(() -> UploadProgress.done.getVisibility() == View.VISIBLE);
        assertEquals("Uploaded", UploadProgress.status.getText().toString());
        // The Facebook user id from the login result is stored under "fbId".
        assertEquals("10150000000000042", TestEnv.prefs().getString("fbId", ""));
        assertRegisteredAndServed("facebook", "dunes", clip);
    }

    @Test
    public void registrationThatFailsPostsNoSuccessNotification() throws Exception {
        // Skips the form: the flags are set as if the clip were already sent, and VRService is
        // given only a title, so it goes straight to registration, which fails against port 1.
        StringUTIL.Webservice_BASEURL = "http://127.0.0.1:1";
        GalleryVideoList.isVideoUploadedtoSendVID = true;
        StringUTIL.isvideoAlreayUploading = true;
        Robolectric.buildService(VRService.class, new Intent().putExtra("title", "T")).create().startCommand(0, 1);
        TestEnv.until(() -> !StringUTIL.isvideoAlreayUploading);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 2 is checked as the success notice, and none is expected to be posted.
        assertNull(shadowOf(nm).getNotification(2));
    }

    /** video_upload.php registered the upload under source, and its direct link serves the clip's bytes. */
    private static void assertRegisteredAndServed(String source, String title, File clip) throws Exception {
        String own = "/getupload_videolist.php?google_id=" + BEN + "&user_id=3&sessionid="
                + TestEnv.prefs().getString("session_id", "");
        // Registration happens in the background, so the list is polled until the title appears; a
        // fetch that throws fails the test instead of counting as false.
        TestEnv.until(() -> {
            try {
                return MyVideosTest.get(own).contains("\"video_title\":\"" + title + "\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Row 0 of the "video" array is read as the upload just made.
        JsonObject row = new JsonParser().parse(MyVideosTest.get(own)).getAsJsonObject()
                .getAsJsonArray("video").get(0).getAsJsonObject();
        assertEquals(source, row.get("video_source").getAsString());
        assertEquals("plain", row.get("video_type").getAsString());
        // The direct-link endpoint is picked by source ("youtube_direct_link.php" or
        // "facebook_direct_link.php"), and the stored URL is URL-encoded as its inputurl.
        String link = new JsonParser().parse(MyVideosTest.get("/" + source + "_direct_link.php?inputurl="
                + URLEncoder.encode(row.get("video_url").getAsString(), "UTF-8"))).getAsJsonObject()
                .get("direct_link").getAsString();
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(Files.readAllBytes(clip.toPath()), in.readAllBytes());
        }
    }

    /**
     * Extras the form reads: the source, the file name (which becomes the default title), the path
     * and the duration "02:05", which the test expects to reappear in the feed.
     */
    private static Intent form(File clip, String source) {
        return new Intent(RuntimeEnvironment.getApplication(), UploadProgress.class)
                .putExtra("videosource", source).putExtra("videoname", clip.getName())
                .putExtra("selectedPicUrl", clip.getPath()).putExtra("video_duration", "02:05");
    }

    /** Opens the form as SocialVideosNew does and waits for the 360 analysis. */
    private static UploadProgress open(File clip, PausedExecutorService... background) {
        return open(form(clip, "myaccount"), background);
    }

    private static UploadProgress open(Intent i, PausedExecutorService... background) {
        UploadProgress a = Robolectric.buildActivity(UploadProgress.class, i).setup().get();
        // When a paused executor is given, its queued tasks, including the analysis, must run
        // first, or the wait below would never end.
        if (background.length > 0) {
            background[0].runAll();
        }
        // Returns once an upload is flagged running, as on a reopened form, or once the latest
        // dialog is no longer showing.
        TestEnv.until(() -> StringUTIL.isvideoAlreayUploading || !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static void select(UploadProgress a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Idles 100 ms so the spinner's selection callback, which is posted, has run before the
        // form is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
