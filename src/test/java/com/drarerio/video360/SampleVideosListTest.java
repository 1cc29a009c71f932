/*
 * Robolectric tests of the sample-video list and the screens it opens: players, bookmarks,
 * sign-in, sharing and the Pro offer, all against the StubServer whose base URL setUp returns.
 * Most tests start with synced(), which launches the list on an empty store and waits until it
 * holds the five rows of the first sync. byNameDesc fixes a known row order for tests that tap
 * rows by index, and click finds header views by their exact text. press and openMenu idle the
 * main looper so posted click work has run. Several tests change shared state (StubServer flags,
 * StringUTIL.Webservice_BASEURL, preferences, network info, permissions), and TestEnv.signIn
 * stores a session for ANNA in preferences.
 */
package com.drarerio.video360;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import dmax.dialog.SpotsDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SampleVideosListTest {
    /**
     * Google ID passed to TestEnv.signIn and to the direct setbookmark request below.
     */
    private static final String ANNA = "100000000000000000002";
    private String base;

    @Before
    public void setUp() {
        base = TestEnv.setUp();
    }

    @Test
    public void firstRunSyncsThenLaterRunAppliesDeletion() {
        SampleVideosList first = synced();
        // The first dialog shown is the SpotsDialog for the sync, and it must be dismissed once
        // the rows have loaded.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof SpotsDialog);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertFalse(names(first).contains("Old Castle Flight"));
        // Reads the local table directly; a resolution the server gives no URL for is stored as an
        // empty string.
        Cursor c = first.db.selectQuery("SELECT * FROM online_videos WHERE video_id=3");
        c.moveToFirst();
        assertEquals(base + "/media/sample3_720", c.getString(c.getColumnIndex("resolution_type_720")));
        assertEquals("", c.getString(c.getColumnIndex("resolution_type_1440")));
        // A finished sync stamps lastdateupdate, and the first background id is 1, loaded as bg1.
        assertFalse(TestEnv.prefs().getString("lastdateupdate", "").isEmpty());
        assertEquals(1, TestEnv.prefs().getInt("gallery_bg_id", 0));
        assertEquals("bg1", first.bgPath);
        TestEnv.until(() -> first.gallerybg.getDrawable() != null);

        // Before the second launch, the server marks sample 2 deleted and the stored background id
        // is 4; the pattern then allows bg1 to bg3 or bg5 to bg9, excluding the stored bg4.
        StubServer.setSampleDeleted("2", true);
        TestEnv.prefs().edit().putInt("gallery_bg_id", 4).commit();
        SampleVideosList later = Robolectric.buildActivity(SampleVideosList.class).setup().get();
        assertTrue(later.bgPath.matches("bg[1-35-9]"));
        // The later sync must drop Shark Dive, leaving 4 of the 5 rows.
        TestEnv.until(() -> !names(later).contains("Shark Dive"));
        assertEquals(4, later.list.size());
    }

    @Test
    public void syncRules_serverDownShowsCacheAndNoPermissionStopsTheSync() {
        synced();
        // Port 1 on the loopback address refuses the connection, so the launch reports
        // ERRORINCONNECTION yet still shows the five rows kept from the first sync.
        StringUTIL.Webservice_BASEURL = "http://127.0.0.1:1";
        SampleVideosList offline = Robolectric.buildActivity(SampleVideosList.class).setup().get();
        TestEnv.until(() -> StringUTIL.ERRORINCONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, offline.list.size());

        // pointAppAt restores the service URL and clearing prefs makes the next launch a first
        // run; with storage write denied it must finish, record no lastdateupdate and close its
        // dialog.
        StubServer.pointAppAt();
        TestEnv.prefs().edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SampleVideosList denied = Robolectric.buildActivity(SampleVideosList.class).setup().get();
        TestEnv.until(denied::isFinishing);
        assertEquals("", TestEnv.prefs().getString("lastdateupdate", ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchSortAndInvert() {
        SampleVideosList a = synced();
        EditText search = a.findViewById(R.id.search);
        // Search filters names as text is typed: "sh" leaves only Shark Dive, and clearing the
        // text brings back all five.
        search.setText("sh");
        assertEquals("Shark Dive", names(a));
        search.setText("");
        assertEquals(5, a.list.size());

        click(a, "Sort");
        // popup_duration orders by duration, and Invert then reverses the whole current order, as
        // the full five-name string shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_duration).performClick();
        assertTrue(names(a).startsWith("Space Station Tour,Shark Dive,Northern Lights"));
        click(a, "Invert");
        assertEquals("Jungle Canopy Walk,Roller Coaster 360,Northern Lights,Shark Dive,Space Station Tour", names(a));
        click(a, "Sort");
        // Sorting by name after an Invert gives a fresh Z-A order rather than the reverse of the
        // inverted one.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_name2).performClick();
        assertTrue(names(a).startsWith("Space Station Tour,Shark Dive,Roller Coaster 360"));
        click(a, "Sort");
        // popup_type groups by type, so the first row has type "0" and the last has type "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_type).performClick();
        assertEquals("0", a.list.get(0).getType());
        assertEquals("1", a.list.get(4).getType());
    }

    @Test
    public void tapPlaysThroughChooserAndRemembersPlayer() {
        SampleVideosList a = byNameDesc(synced());
        ListView lv = a.findViewById(R.id.listView);
        // In Z-A order, index 2 is Roller Coaster 360; its chooser hides the 2D option, and
        // picking VR starts SimplePlayerActivity with vr=true and stores default_player 2.
        shadowOf(lv).performItemClick(2);
        Dialog chooser = chooser();
        assertEquals(View.GONE, chooser.findViewById(R.id.popup_2d).getVisibility());
        chooser.findViewById(R.id.popup_vr).performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(base + "/media/yt_ytSample001.mp4", player.getStringExtra("path720"));
        assertTrue(player.getBooleanExtra("vr", false));
        assertEquals(2, TestEnv.prefs().getInt("default_player", 0));
        // With vr=true, SimplePlayerActivity forwards at once to PlayerActivity, passing the same
        // URL as path, and finishes.
        SimplePlayerActivity vr = Robolectric.buildActivity(SimplePlayerActivity.class, player).setup().get();
        Intent cardboard = shadowOf(vr).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), cardboard.getComponent().getClassName());
        assertEquals(base + "/media/yt_ytSample001.mp4", cardboard.getStringExtra("path"));
        assertTrue(vr.isFinishing());

        // Now that default_player is stored, a tap starts the player with no chooser, so the test
        // only waits for the started intent.
        shadowOf(lv).performItemClick(1);
        TestEnv.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(base + "/media/yt_ytSample002.mp4", shadowOf(a).getNextStartedActivity().getStringExtra("path720"));

        // A long press brings the chooser back even with a default stored; 360 starts the mono
        // player with vr=false and noNavigation, which stays open, and stores default_player 1.
        lv.getChildAt(2).performLongClick();
        chooser().findViewById(R.id.popup_360).performClick();
        player = shadowOf(a).getNextStartedActivity();
        assertFalse(player.getBooleanExtra("vr", true));
        assertTrue(player.getBooleanExtra("noNavigation", false));
        SimplePlayerActivity mono = Robolectric.buildActivity(SimplePlayerActivity.class, player).setup().get();
        assertNull(shadowOf(mono).getNextStartedActivity());
        assertFalse(mono.isFinishing());
        assertEquals(1, TestEnv.prefs().getInt("default_player", 0));
    }

    @Test
    public void urlListsFollowTheShuffledAndInvertedRows() {
        // With default_player 1 stored, each row tap starts the player without a chooser.
        TestEnv.prefs().edit().putInt("default_player", 1).commit();
        SampleVideosList a = synced();
        assertUrlListsFollowRows(a);
        click(a, "Invert");
        assertUrlListsFollowRows(a);
    }

    /** Plays a row; the player's 720list holds each shown row's own URL at that row's position. */
    private static void assertUrlListsFollowRows(SampleVideosList a) {
        shadowOf((ListView) a.findViewById(R.id.listView)).performItemClick(row(a, "Shark Dive"));
        TestEnv.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        java.util.List<String> urls = shadowOf(a).getNextStartedActivity().getStringArrayListExtra("720list");
        // Index i must match row i exactly, so a list in any other order fails even if it holds
        // the same URLs; the test repeats this after Invert.
        for (int i = 0; i < a.list.size(); i++) {
            assertEquals(a.list.get(i).getUrl_720() + ".mp4", urls.get(i));
        }
    }

    @Test
    public void noDirectLinkOpensTheYouTubeApp() {
        SampleVideosList a = synced();
        // This row has no direct video link, so the tap starts an ACTION_VIEW intent with the
        // vnd.youtube scheme and the row's id.
        shadowOf((ListView) a.findViewById(R.id.listView)).performItemClick(row(a, "Jungle Canopy Walk"));
        TestEnv.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent yt = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, yt.getAction());
        assertEquals("vnd.youtube:ytSample005", yt.getDataString());
    }

    @Test
    public void rowMenuSharesFavouritesAndOffersPro() throws Exception {
        SampleVideosList a = byNameDesc(synced());
        // Signed out, the row menu has two items, and item 0 shares a link to the sample.
        ListView menu = openMenu(a, 2);
        assertEquals(2, menu.getAdapter().getCount());
        shadowOf(menu).performItemClick(0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://vrclips.example/sample/1"));

        TestEnv.signIn(ANNA);
        // Signed in, the menu gains a third item; item 1 bookmarks the row, and doing it again on
        // the same row gives the already-bookmarked message.
        menu = openMenu(a, 2);
        assertEquals(3, menu.getAdapter().getCount());
        shadowOf(menu).performItemClick(1);
        TestEnv.until(() -> StringUTIL.BOOKMARKSAVED.equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(openMenu(a, 2)).performItemClick(1);
        TestEnv.until(() -> StringUTIL.ALREADYBOOKMARKED.equals(ShadowToast.getTextOfLatestToast()));

        // Item 2 opens the Pro dialog, and its positive button opens the store page for the Pro
        // package.
        shadowOf(openMenu(a, 2)).performItemClick(2);
        android.support.v7.app.AlertDialog pro = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This feature is in Pro Version..!",
                ((TextView) pro.findViewById(android.R.id.message)).getText().toString());
        press(pro);
        assertEquals("market://details?id=com.drarerio.video360_pro", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void signInFromBookmarksStoresTheSession() {
        SampleVideosList a = synced();
        Intent chooser = askSignIn(a);
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, chooser.getAction());
        Intent account = new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, "100000000000000000001")
                .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "tok")
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "admin@example.com")
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Stub Admin");
        // A RESULT_OK with account extras logs in through the server; the stored user_id and
        // is_admin become "1", a session id is saved, and the account fields go into the OPEN_VIA
        // preferences.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, account);
        TestEnv.until(() -> StringUTIL.SUCCESSFULLYLOGGEDIN.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", TestEnv.prefs().getString("user_id", ""));
        assertEquals("1", TestEnv.prefs().getString("is_admin", ""));
        assertFalse(TestEnv.prefs().getString("session_id", "").isEmpty());
        assertEquals("100000000000000000001", TestEnv.prefs("OPEN_VIA").getString("googleID", ""));
        assertEquals("admin@example.com", TestEnv.prefs("OPEN_VIA").getString("email", ""));
        assertEquals("Stub Admin", TestEnv.prefs("OPEN_VIA").getString("username", ""));

        // Once signed in, Bookmarks starts the Bookmarks screen directly instead of asking to sign
        // in.
        click(a, "Bookmarks");
        assertEquals(Bookmarks.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInRules_cancelledAndOffline() {
        SampleVideosList a = synced();
        // A cancelled sign-in shows ERRORSIGNIN and stores no Google ID.
        shadowOf(a).receiveResult(askSignIn(a), Activity.RESULT_CANCELED, null);
        assertEquals(StringUTIL.ERRORSIGNIN, ShadowToast.getTextOfLatestToast());
        assertEquals("", TestEnv.prefs("OPEN_VIA").getString("googleID", ""));

        // With no active network, pressing Sign In shows NOINTERNET and starts nothing for result.
        shadowOf(a.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(a, "Bookmarks");
        press((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(StringUTIL.NOINTERNET, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void bookmarksListsTheUsersBookmarksAndTapPlays() throws Exception {
        TestEnv.signIn(ANNA);
        // Bookmarks video 3 on the server with the session TestEnv.signIn stored, so the Bookmarks
        // list starts with exactly one entry.
        new URL(base + "/setbookmark.php?google_id=" + ANNA + "&user_id=" + TestEnv.prefs().getString("user_id", "")
                + "&sessionid=" + TestEnv.prefs().getString("session_id", "") + "&video_id=3").openStream().close();
        SampleVideosList a = synced();
        click(a, "Bookmarks");
        Bookmarks b = Robolectric.buildActivity(Bookmarks.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView lv = b.findViewById(R.id.listView);
        // The Bookmarks list fills after the screen is set up; its one item is the bookmarked
        // title, and a tap goes through the same 360 chooser to the player.
        TestEnv.until(() -> lv.getAdapter().getCount() == 1);
        assertEquals("Northern Lights", lv.getAdapter().getItem(0));
        shadowOf(lv).performItemClick(0);
        chooser().findViewById(R.id.popup_360).performClick();
        Intent player = shadowOf(b).getNextStartedActivity();
        assertEquals(SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(base + "/media/yt_ytSample003.mp4", player.getStringExtra("path720"));
    }

    @Test
    public void unknownSessionLogsOutToMainActivity() throws Exception {
        TestEnv.signIn(ANNA);
        // An unknown session id gets Bookmarks to finish, clear the Google ID, show SESSIONEXPIRE
        // and start MainActivity with CLEAR_TASK.
        TestEnv.prefs().edit().putString("session_id", "gone").commit();
        Bookmarks b = Robolectric.buildActivity(Bookmarks.class).setup().get();
        TestEnv.until(b::isFinishing);
        Intent home = shadowOf(b).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", TestEnv.prefs("OPEN_VIA").getString("googleID", ""));
        assertEquals(StringUTIL.SESSIONEXPIRE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adBannerLoadsOnSampleVideosAndMyVideos() {
        for (Class<? extends Activity> screen : new Class[]{SampleVideosList.class, MyVideos.class}) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            ViewGroup ad = a.findViewById(R.id.ad_layout);
            // The wait is for ad_layout to turn visible, after which its first child must be an
            // AdView.
            TestEnv.until(() -> ad.getVisibility() == View.VISIBLE);
            assertTrue(ad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        }
    }

    /** SampleVideosList started on an empty store, once its first sync is shown. */
    private static SampleVideosList synced() {
        SampleVideosList a = Robolectric.buildActivity(SampleVideosList.class).setup().get();
        TestEnv.until(() -> a.list.size() == 5);
        return a;
    }

    /**
     * Joins row names with commas in list order, so one string comparison checks the whole order.
     */
    private static String names(SampleVideosList a) {
        StringBuilder s = new StringBuilder();
        for (SampleVideo v : a.list) {
            s.append(s.length() > 0 ? "," : "").append(v.getName());
        }
        return s.toString();
    }

    /** Sorts by name Z-A: Space Station Tour, Shark Dive, Roller Coaster 360, Northern Lights, Jungle... */
    private static SampleVideosList byNameDesc(SampleVideosList a) {
        click(a, "Sort");
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_name2).performClick();
        // Idles 50 ms of looper time so any work posted by the sort choice has run before callers
        // read rows by index.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return a;
    }

    /** Presses an alert dialog's positive button; its click is delivered through the main looper. */
    private static void press(android.support.v7.app.AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the index of the first row with this name, and fails the test with that name if no
     * row matches.
     */
    private static int row(SampleVideosList a, String name) {
        for (int i = 0; i < a.list.size(); i++) {
            if (a.list.get(i).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /** Clicks the header view that shows this text. */
    private static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
    }

    /**
     * Depth-first from the decor view; the first TextView in child order whose text matches
     * exactly wins, so a later duplicate label is never returned.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the direct link's answer and gives the VR / 360 chooser. */
    private static Dialog chooser() {
        // Waits until the latest dialog is showing and contains popup_vr, which passes over other
        // dialogs such as the sync progress.
        TestEnv.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_vr) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a row's option icon; answers the list of the popup menu it shows. */
    private static ListView openMenu(SampleVideosList a, int row) {
        ListView lv = a.findViewById(R.id.listView);
        // row is a position among the ListView's child views; after idling, the application's
        // latest popup window holds the menu, and its content view is the ListView.
        lv.getChildAt(row).findViewById(R.id.option).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Bookmarks while signed out: the "Please Sign In" dialog, Sign In; answers the sign-in intent. */
    private static Intent askSignIn(SampleVideosList a) {
        click(a, "Bookmarks");
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Sign In...!", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        press(ask);
        // The sign-in intent is the next one started for result, and callers return it to
        // receiveResult.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }
}
