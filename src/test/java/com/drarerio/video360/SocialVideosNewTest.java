/*
 * Exercises the SocialVideosNew feed end to end against the server that TestEnv resets before each
 * test. It covers loading and paging, search and filtering, the player chooser for each source,
 * likes, shares and downloads, admin and owner actions, reporting, session expiry and the upload
 * picker. Server answers arrive on the main looper from other threads, so almost every step is
 * followed by TestEnv.until or an explicit idle before it asserts. Signed-in tests call
 * TestEnv.signIn first, and the helpers read the latest dialog, toast and popup window back
 * through Robolectric shadows.
 */
package com.drarerio.video360;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialVideosNewTest {

    /**
     * These are the Google ids of the seeded accounts. The tests treat ADMIN as administrator,
     * ANNA as owner of row 0, and BEN as owner of rows 1 and 5.
     */
    private static final String ADMIN = "100000000000000000001";
    private static final String ANNA = "100000000000000000002";
    private static final String BEN = "100000000000000000003";

    private String base;

    @Before
    public void setUp() {
        base = TestEnv.setUp();
    }

    private static SocialVideosNew open() {
        // setup() runs create, start and resume, which starts the first feed request.
        SocialVideosNew a = Robolectric.buildActivity(SocialVideosNew.class).setup().get();
        // The wait checks both the flag and a non-empty list, so it cannot end before the first
        // page has arrived.
        TestEnv.until(() -> !a.loadingMore && a.list.size() > 0);
        return a;
    }

    /** Scrolls the feed to its end, as a fling to the bottom does, and waits for the load it starts. */
    private static void scrollToEnd(SocialVideosNew a) {
        // Selecting the last position triggers the list's end-of-feed load. The wait is on
        // loadingMore alone, so when no load starts it returns at once, which the end-of-feed
        // checks rely on.
        a.lv.setSelection(a.lv.getCount() - 1);
        TestEnv.until(() -> !a.loadingMore);
    }

    /** The row view at a position, scrolled into sight. */
    private static View row(SocialVideosNew a, int pos) {
        a.lv.setSelection(pos);
        // Selecting does not lay the list out by itself. Idling lets the adapter bind the rows.
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is the position minus the first visible position. For example, position
        // 5 with position 3 first visible is child 2.
        return a.lv.getChildAt(pos - a.lv.getFirstVisiblePosition());
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitToast(String text) {
        TestEnv.until(() -> text.equals(toast()));
    }

    /** Taps a row's option icon and answers the titles its menu offers, then picks one (or none). */
    private static List<String> menu(View row, String pick) {
        // Tapping the option icon shows a popup menu in its own window, not as a dialog.
        row.findViewById(R.id.option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu's ListView sits somewhere inside the popup window's content view, so find
        // searches for it.
        ListView items = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Each adapter item is a MenuItem, so its title is the text the user sees.
            titles.add(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()));
        }
        if (pick != null) {
            // indexOf returns -1 for a title that is not offered, so callers must pass a title the
            // menu actually lists.
            items.performItemClick(null, titles.indexOf(pick), 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return titles;
    }

    /**
     * Depth-first search that returns the first ListView, or null when there is none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The instanceof check sits in the loop condition, so a view that is not a group ends the
        // loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void feedIsCachedAndPagesUntilAShortPage() {
        SocialVideosNew a = open();
        // The first page holds 20 rows.
        assertEquals(20, a.list.size());
        assertEquals("Alpine Lake Sunrise", ((TextView) row(a, 0).findViewById(R.id.name)).getText().toString());
        // The first page is also written to local storage, which is what the cached open below
        // reads.
        assertEquals(20, a.storage.getSocialList().size());
        // Next time the cached rows show at once, before the refresh answers.
        assertEquals(20, Robolectric.buildActivity(SocialVideosNew.class).setup().get().list.size());
        scrollToEnd(a);
        // The second page adds 2 rows, for 22 in all.
        assertEquals(22, a.list.size());
        // The page of 2 was the last: the footer goes and further scrolling asks for nothing.
        assertEquals(0, a.lv.getFooterViewsCount());
        scrollToEnd(a);
        // The repeated scroll sends no request, so the count stays at 22.
        assertEquals(22, a.list.size());
    }

    @Test
    public void searchClearBackAndFilter() {
        SocialVideosNew a = open();
        a.findViewById(R.id.showsearch).performClick();
        // The showsearch button reveals the search box layout.
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_box_layout).getVisibility());
        EditText box = a.findViewById(R.id.search);
        box.setText("lake");
        // Firing the keyboard's search action runs the query, and exactly one seeded video matches
        // "lake".
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestEnv.until(() -> !a.loadingMore && a.list.size() == 1);
        assertEquals("Alpine Lake Sunrise", a.list.get(0).getName());
        a.findViewById(R.id.clear).performClick();
        // Clear empties the box.
        assertEquals("", box.getText().toString());
        // Text is typed again before going back, to show that back discards it, hides the box and
        // restores the full 20-row feed.
        box.setText("lake");
        ((ViewGroup) a.findViewById(R.id.header)).getChildAt(0).performClick();
        TestEnv.until(() -> !a.loadingMore);
        assertEquals(View.GONE, a.findViewById(R.id.search_box_layout).getVisibility());
        assertEquals(20, a.list.size());

        a.findViewById(R.id.filter).performClick();
        // Choosing 2D in the filter dialog narrows the feed to 8 rows, each of type plain.
        dialog().findViewById(R.id._2d).performClick();
        TestEnv.until(() -> !a.loadingMore && a.list.size() == 8);
        for (SampleVideo v : a.list) {
            assertEquals("plain", v.getVideo_type());
        }
        a.findViewById(R.id.filter).performClick();
        // Choosing 360 gives 14 rows. Storage still holds the unfiltered 20, so filtered results
        // never replace the cache.
        dialog().findViewById(R.id._360).performClick();
        TestEnv.until(() -> !a.loadingMore && a.list.size() == 14);
        assertEquals(20, a.storage.getSocialList().size());
    }

    @Test
    public void pagingStartsAgainAfterTheFilterAndEndsOnAnEmptyPage() {
        SocialVideosNew a = open();
        a.findViewById(R.id.filter).performClick();
        dialog().findViewById(R.id._360).performClick();
        TestEnv.until(() -> !a.loadingMore && a.list.size() == 14);
        scrollToEnd(a);
        // After the 14 filtered rows the next page is empty. That shows a toast and removes the
        // footer.
        assertEquals("No more videos", toast());
        assertEquals(0, a.lv.getFooterViewsCount());
        // Saving the toast count lets the next scroll prove that it neither loads nor toasts
        // again.
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(a);
        assertEquals(toasts, ShadowToast.shownToastCount());

        a.findViewById(R.id.filter).performClick();
        // Choosing all resets paging. The list is back to 20, and scrolling loads the 2-row page
        // again, ending with Cable Car Ride at index 21.
        dialog().findViewById(R.id.all).performClick();
        TestEnv.until(() -> !a.loadingMore && a.list.size() == 20);
        scrollToEnd(a);
        assertEquals(22, a.list.size());
        assertEquals("Cable Car Ride", a.list.get(21).getName());
    }

    /** Taps a row and answers the player chooser that its direct link opens. */
    private static Dialog chooser(SocialVideosNew a, int pos) {
        // The previous dialog is remembered so the wait ends only on a newly shown chooser with a
        // VR option, not on one left from an earlier tap.
        Dialog before = dialog();
        shadowOf(a.lv).performItemClick(pos);
        TestEnv.until(() -> dialog() != before && dialog().findViewById(R.id.popup_vr) != null);
        return dialog();
    }

    @Test
    public void playBySource() {
        SocialVideosNew a = open();
        // Row 0: sendvid, 360: the chooser; 2D opens Player2d on the direct link and is not remembered.
        chooser(a, 0).findViewById(R.id.popup_2d).performClick();
        // The 2D choice starts Player2d rather than the 360 player.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Player2d.class.getName(), started.getComponent().getClassName());
        // The direct link for svseed01 is the base URL plus svseed01.mp4, passed as the 720 path.
        assertEquals(base + "/svseed01.mp4", started.getStringExtra("path720"));
        // default_player still reads as the default 0, so the 2D choice was not stored.
        assertEquals(0, TestEnv.prefs().getInt("default_player", 0));

        // Row 1: YouTube, 2D video: 2D opens Player2d and 360 the 360 player, both on the resolved link.
        chooser(a, 1).findViewById(R.id.popup_2d).performClick();
        // Both choices for this row use the resolved file under media, not the page link.
        assertEquals(base + "/media/yt_yt360vid002.mp4", shadowOf(a).getNextStartedActivity().getStringExtra("path720"));
        chooser(a, 1).findViewById(R.id.popup_360).performClick();
        started = shadowOf(a).getNextStartedActivity();
        assertEquals(SimplePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(base + "/media/yt_yt360vid002.mp4", started.getStringExtra("path720"));
        // The 360 player opens without VR. The extra is false even though the fallback passed is
        // true.
        assertFalse(started.getBooleanExtra("vr", true));

        // Row 2: Facebook, 360: VR is chosen and remembered.
        chooser(a, 2).findViewById(R.id.popup_vr).performClick();
        started = shadowOf(a).getNextStartedActivity();
        assertEquals(base + "/media/fb_10150000000000003.mp4", started.getStringExtra("path720"));
        assertTrue(started.getBooleanExtra("vr", false));
        // Choosing VR stores 2 as default_player.
        assertEquals(2, TestEnv.prefs().getInt("default_player", 0));
    }

    @Test
    public void likeShareAndDownload() throws Exception {
        TestEnv.signIn(BEN);
        SocialVideosNew a = open();
        View row = row(a, 0);
        row.findViewById(R.id.social_like).performClick();
        // Advancing the main looper by one second runs whatever the tap scheduled within that
        // time, before the wait for the server's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestEnv.until(() -> "1".equals(a.list.get(0).getIsLike()));
        // A freshly opened activity reads the like back from the server.
        assertEquals("1", open().list.get(0).getIsLike());
        // A second tap on the same row undoes the like.
        row(a, 0).findViewById(R.id.social_like).performClick();
        TestEnv.until(() -> "0".equals(a.list.get(0).getIsLike()));

        row(a, 0).findViewById(R.id.social_share).performClick();
        // Share starts a chooser whose wrapped intent is in EXTRA_INTENT. Its text contains the
        // upload path of video 1.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/uploaded/1"));

        // Anna's video: Ben may download it, which this (non-Pro) build sells as the Pro Version.
        row(a, 0).findViewById(R.id.social_download).performClick();
        // In this build, download shows a purchase prompt instead of downloading.
        AlertDialog buy = (AlertDialog) dialog();
        assertEquals("This feature is in Pro Version..!",
                ((TextView) buy.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the market page of the pro package.
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.drarerio.video360_pro",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void adminSwitchesTypeAndPrivacyAndApproves() throws Exception {
        TestEnv.signIn(ADMIN);
        SocialVideosNew a = open();
        // A type tap by the admin switches row 0 from 360 to plain without asking, and a toast
        // confirms it.
        row(a, 0).findViewById(R.id.video_type).performClick();
        waitToast("Video type changed");
        assertEquals("plain", a.list.get(0).getVideo_type());
        // A privacy tap switches row 0 to private.
        row(a, 0).findViewById(R.id.video_privacy).performClick();
        waitToast("Video privacy changed");
        assertEquals("private", a.list.get(0).getVideo_privacy());
        // Row 5 is Ben's unapproved video, shown to the admin only.
        assertEquals(Arrays.asList("Report", "Delete", "Approve"), menu(row(a, 5), "Approve"));
        waitToast("Video has been approved");
        // A new activity reloads from the server, so all three changes must have been saved there.
        SocialVideosNew later = open();
        assertEquals("plain", later.list.get(0).getVideo_type());
        assertEquals("private", later.list.get(0).getVideo_privacy());
        assertEquals("1", later.list.get(5).getIsApproved());
    }

    @Test
    public void ownerDeletesAfterConfirmAndOthersMayOnlyReport() throws Exception {
        TestEnv.signIn(ANNA);
        SocialVideosNew a = open();
        // Ben's row: no delete, no approve, no privacy switch; a type tap asks nothing.
        View bens = row(a, 1);
        // The privacy switch is hidden on another user's row.
        assertEquals(View.INVISIBLE, bens.findViewById(R.id.video_privacy).getVisibility());
        bens.findViewById(R.id.video_type).performClick();
        // With a null pick the menu is only read and left open.
        assertEquals(Arrays.asList("Report"), menu(bens, null));
        // The type of row 1 is unchanged after the tap.
        assertEquals("plain", a.list.get(1).getVideo_type());
        // Her own row: privacy shown, Delete asks first.
        View own = row(a, 0);
        // The privacy switch is shown on the user's own row.
        assertEquals(View.VISIBLE, own.findViewById(R.id.video_privacy).getVisibility());
        // Delete opens a confirmation first, and only its positive button deletes.
        menu(own, "Delete");
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals("Are you sure you want to delete this video?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("Video has been deleted");
        // Removing row 0 moves Street Market Walk to the top, both locally and in a fresh load.
        assertEquals("Street Market Walk", a.list.get(0).getName());
        assertEquals("Street Market Walk", open().list.get(0).getName());
    }

    @Test
    public void reportNeedsADescription() throws Exception {
        TestEnv.signIn(BEN);
        SocialVideosNew a = open();
        // Report opens a form dialog. send wraps its button so it can be clicked twice.
        menu(row(a, 0), "Report");
        Dialog report = dialog();
        Runnable send = () -> report.findViewById(R.id.dialog_report_btn).performClick();
        // The first send has an empty description. It sets an error on the field and leaves the
        // dialog open.
        send.run();
        EditText desc = report.findViewById(R.id.dialog_report_desc);
        assertEquals("Enter description", String.valueOf(desc.getError()));
        assertTrue(report.isShowing());
        ((Spinner) report.findViewById(R.id.dialog_report_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        desc.setText("Not mine");
        send.run();
        waitToast("Video has been reported");
        assertEquals("copyright", a.reportTypeS);
    }

    @Test
    public void aSessionTheServerForgotLogsOutToMainActivity() throws Exception {
        TestEnv.signIn(ANNA);
        SocialVideosNew a = open();
        // Resetting the server drops the session stored by signIn, so the next call is refused as
        // expired.
        StubServer.reset();
        row(a, 1).findViewById(R.id.social_like).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitToast("Your session expired");
        // Logout restarts MainActivity on a cleared new task.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(a.isFinishing());
        // Both keys are overwritten with empty strings, not removed, because a removed key would
        // return the null default.
        assertEquals("", TestEnv.prefs().getString("user_id", null));
        assertEquals("", TestEnv.prefs("OPEN_VIA").getString("googleID", null));
    }

    /** The device's videos as MediaStore answers them: one 2:05 video. */
    public static class Media extends ContentProvider {
        /**
         * This is the path the picker should pass on to the upload screen.
         */
        static final String PATH = "/sdcard/DCIM/Camera/beach.mp4";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection, so any column the picker asks for gets
            // filled.
            MatrixCursor c = new MatrixCursor(projection);
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                // _id gets 7, _data gets the path, duration gets 125000 ms (2:05), and every other
                // column gets the same fixed number.
                row.add(column.equals("_id") ? "7" : column.equals("_data") ? PATH
                        : column.equals("duration") ? "125000" : "1474000000000");
            }
            // There is exactly one row, so the picker lists one video.
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the first video of the picker. */
    private static void pick() {
        // Assumes the latest dialog is the picker and that it shows the videos in R.id.list.
        shadowOf((ListView) dialog().findViewById(R.id.list)).performItemClick(0);
    }

    @Test
    public void signedOutSignsInPicksAndKeepsTheNewSession() {
        // Registers the provider under the authority "media", so media queries from the app reach
        // it.
        Robolectric.setupContentProvider(Media.class, "media");
        SocialVideosNew a = open();
        a.findViewById(R.id.social_add_btn).performClick();
        AlertDialog signIn = (AlertDialog) dialog();
        assertEquals("Please Sign In...!", ((TextView) signIn.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts the sign-in chooser for a result.
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // Builds the result a successful sign-in would deliver, with BEN's account in the extras.
        Intent account = new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, BEN)
                .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "token").putExtra(GoogleSignInAccount.EXTRA_EMAIL, "ben@example.com")
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Ben Okafor");
        // Delivering the result runs the activity's result handling, which signs in at the server.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, account);
        waitToast("You are logged in");
        pick();
        Intent upload = shadowOf(a).getNextStartedActivity();
        assertEquals(UploadProgress.class.getName(), upload.getComponent().getClassName());
        // The upload intent carries the source myaccount, the file name taken from the path, the
        // full path, and the 125000 ms duration as 02:05.
        assertEquals("myaccount", upload.getStringExtra("videosource"));
        assertEquals("beach.mp4", upload.getStringExtra("videoname"));
        assertEquals(Media.PATH, upload.getStringExtra("selectedPicUrl"));
        assertEquals("02:05", upload.getStringExtra("video_duration"));
        // The next call goes with the session that sign-in opened.
        row(a, 0).findViewById(R.id.social_like).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestEnv.until(() -> "1".equals(a.list.get(0).getIsLike()));
        // The activity is not finishing, so the like was not refused as an expired session.
        assertFalse(a.isFinishing());
    }

    @Test
    public void signedInPicksAtOnceUnlessAnUploadRuns() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        TestEnv.signIn(ANNA);
        SocialVideosNew a = open();
        // The flag is static, and finally restores it so that a failed assertion cannot leave it
        // set for later tests.
        StringUTIL.isvideoAlreayUploading = true;
        try {
            a.findViewById(R.id.social_add_btn).performClick();
            pick();
            assertEquals("Video uploading is in progress", toast());
            // No activity is started while an upload is running.
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        } finally {
            StringUTIL.isvideoAlreayUploading = false;
        }
        // With the flag cleared, the same steps open UploadProgress.
        a.findViewById(R.id.social_add_btn).performClick();
        pick();
        assertEquals(UploadProgress.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyGoogleIdReadBackFromStorageAsksToSignIn() {
        // A stored "" read back from the preferences file is not the literal "" instance.
        TestEnv.prefs("OPEN_VIA").edit().putString("googleID", new String("")).commit();
        SocialVideosNew a = open();
        // The add button finds no usable Google id and shows the sign-in prompt instead of the
        // picker.
        a.findViewById(R.id.social_add_btn).performClick();
        assertEquals("Please Sign In...!",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }
}
