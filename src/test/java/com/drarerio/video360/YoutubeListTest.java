/*
 * Tests YoutubeList, a list of 360° YouTube results loaded page by page as the user scrolls, with
 * the first rows kept for the next start. Searches send "360°" followed by the typed text, with no
 * space, and an empty box brings back the default list. Tapping a row resolves a playable link,
 * asks once which player to use, and falls back to the YouTube app or a browser when there is no
 * link. YouTubeApi.lastQuery is read as the query last received.
 */
package com.drarerio.video360;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.YouTubeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeListTest {

    private YoutubeList screen;
    private ListView lv;

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    private void open() {
        screen = Robolectric.buildActivity(YoutubeList.class).setup().get();
        lv = screen.findViewById(R.id.listView);
    }

    private String text(int row, int id) {
        // Building the row with a null convertView gives a fresh view, so the text reflects the
        // adapter's current data.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    private void scrollToEnd() {
        // Selects the last row, then lays the list out at 480×800 so the new position takes
        // effect, which is what asks for the next page.
        lv.setSelection(lv.getCount() - 1);
        lv.layout(0, 0, 480, 800);
    }

    private void tap(int row) {
        lv.performItemClick(null, row, 0);
    }

    @Test
    public void firstPageLoadsMoreUntilNoNextPageTokenAndIsCached() throws Exception {
        open();
        // The list reaches 30 rows without any scroll and 38 after one; a later start shows 20
        // rows from the cache.
        TestEnv.until(() -> screen.list.size() == 30);
        assertEquals("360°", YouTubeApi.lastQuery);
        assertEquals("Mountain 360° VR Experience", text(0, R.id.name));
        assertEquals("VR Planet", text(0, R.id.foldername));
        assertTrue(text(0, R.id.time), text(0, R.id.time).matches("\\d+ years? ago"));

        // Position 30 is the loading footer that follows the 30 rows; it is expected to be GONE
        // once the last page is in.
        View spinner = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getView(30, null, lv);
        scrollToEnd();
        TestEnv.until(() -> screen.list.size() == 38);
        assertEquals(View.GONE, spinner.getVisibility());
        // The last page had no nextPageToken: scrolling on asks for nothing more (no wrap to page 1).
        YouTubeApi.lastQuery = null;
        scrollToEnd();
        // Gives any request the scroll might have started time to run; lastQuery must stay null.
        Thread.sleep(300);
        TestEnv.until(() -> true);
        assertNull(YouTubeApi.lastQuery);
        assertEquals(38, screen.list.size());

        // Next start, server unreachable: the cached first rows show at once.
        StringUTIL.Webservice_YOUTUBEBASEURL = "http://127.0.0.1:1";
        // With the server unreachable, the 20 cached rows are there as soon as setup returns, with
        // no wait.
        open();
        assertEquals(20, screen.list.size());
        assertEquals("Mountain 360° VR Experience", text(0, R.id.name));
    }

    @Test
    public void tapOnTheLoadingFooterAndAnEmptyNextPageKeepTheRows() throws Exception {
        open();
        TestEnv.until(() -> screen.list.size() == 30);
        // YouTube may give a nextPageToken whose page is empty.
        java.lang.reflect.Field token = YoutubeList.class.getDeclaredField("pageToken");
        // pageToken is private, so reflection sets a token whose page comes back empty.
        token.setAccessible(true);
        token.set(screen, "PT38");
        scrollToEnd();
        // Row 30 is the footer; tapping it must not open a video, and the empty page ends in the
        // NOVIDEOFOUND toast.
        tap(30);
        TestEnv.until(() -> StringUTIL.NOVIDEOFOUND.equals(ShadowToast.getTextOfLatestToast()));
        lv.layout(0, 0, 480, 800);
        // The empty page leaves the 30 existing rows in place.
        assertEquals(30, screen.list.size());
        assertEquals("Mountain 360° VR Experience", text(0, R.id.name));
    }

    @Test
    public void searchSends360PlusTextAndEmptyBoxRestoresTheList() {
        open();
        TestEnv.until(() -> screen.list.size() == 30);
        EditText search = screen.findViewById(R.id.search);
        search.setText("Ocean");
        // The IME search action and searchIcon both send the query: "Ocean" goes out as
        // "360°Ocean".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestEnv.until(() -> screen.list.size() == 1);
        assertEquals("360°Ocean", YouTubeApi.lastQuery);
        assertEquals("Ocean 360° VR Experience", text(0, R.id.name));

        search.setText("Forest");
        screen.searchIcon(null);
        TestEnv.until(() -> "360°Forest".equals(YouTubeApi.lastQuery) && screen.list.size() == 1);
        assertEquals("Forest 360° VR Experience", text(0, R.id.name));

        // Clearing the text, with no search action, reloads the default "360°" list of 30 rows.
        search.setText("");
        TestEnv.until(() -> screen.list.size() == 30);
        assertEquals("360°", YouTubeApi.lastQuery);
        assertEquals("Mountain 360° VR Experience", text(0, R.id.name));
    }

    @Test
    public void tapResolvesTheLinkChooserThenPlayer() {
        open();
        TestEnv.until(() -> screen.list.size() == 30);
        tap(1);
        TestEnv.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_360) != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Choosing the 360 player opens SimplePlayerActivity with the resolved 720p path and
        // stores 1 under default_player.
        chooser.findViewById(R.id.popup_360).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("path720").endsWith("/media/yt_yt360vid002.mp4"));
        assertEquals(1, TestEnv.prefs().getInt("default_player", 0));

        // The remembered choice skips the chooser.
        tap(2);
        // The stored default_player means the next tap goes straight to the player, with no
        // chooser.
        TestEnv.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("path720")
                .endsWith("/media/yt_yt360vid003.mp4"));
    }

    @Test
    public void noLinkSendsYoutubeAppIntentElseBrowser() {
        open();
        TestEnv.until(() -> screen.list.size() == 30);
        EditText search = screen.findViewById(R.id.search);
        search.setText("Ferris");
        screen.searchIcon(null);
        TestEnv.until(() -> screen.list.size() == 1);
        // The "Ferris" result has no link, so the tap sends a vnd.youtube: intent with the video
        // id.
        tap(0);
        TestEnv.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Uri.parse("vnd.youtube:yt360vid038"), shadowOf(screen).getNextStartedActivity().getData());

        // No app takes vnd.youtube: the browser gets the watch URL.
        Uri watch = Uri.parse(StringUTIL.YOUTUBE_VIDEO_BASEURL + "yt360vid038");
        // Registers an activity for ACTION_VIEW of the watch URL; checkActivities(true) makes
        // startActivity throw for intents nothing resolves, so the vnd.youtube intent fails and
        // the browser intent is tried.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, watch), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(0);
        TestEnv.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(watch, shadowOf(screen).getNextStartedActivity().getData());
    }
}
