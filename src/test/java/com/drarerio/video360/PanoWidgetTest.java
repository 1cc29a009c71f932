/*
 * Robolectric tests that start PanoWidgetActivity with different intents and check which view
 * shows the photo, whether loading succeeded, and how VR mode and back presses change the display.
 * Each test gets a base URL from TestEnv.setUp, and every photo path is built from it. showLoaded
 * sets up the activity and waits for the loader view to go away, so later asserts read a finished
 * load. photo builds the extras for the one served image, and saved copies that image into the
 * cache so tests can pass it as a local path or a file Uri. The last test replaces the JVM-wide
 * default ProxySelector and restores it in a finally block.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.vr.sdk.widgets.common.PanoWidgetActivity;
import com.google.vr.sdk.widgets.common.VrWidgetView;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PanoWidgetTest {

    /**
     * Reset before every test by setUp; every photo location is built from it.
     */
    private String base;
    /**
     * Application context used to build explicit intents and to find the cache directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        base = TestEnv.setUp();
    }

    /**
     * setup() runs the activity through create, start and resume; the wait on the loader view
     * means the caller sees the loaded state rather than a loading screen.
     */
    private PanoWidgetActivity showLoaded(Intent intent) {
        PanoWidgetActivity a = Robolectric.buildActivity(PanoWidgetActivity.class, intent).setup().get();
        TestEnv.until(() -> a.findViewById(R.id.loaderView).getVisibility() == View.GONE);
        return a;
    }

    /**
     * The activity reads the image location from "path" and the projection from "type";
     * "spherical" uses the pano view and "plain" the flat ImageView, as the tests below check.
     */
    private Intent photo(String type) {
        return new Intent(app, PanoWidgetActivity.class).putExtra("path", base + "/img/alps.jpg").putExtra("type", type);
    }

    @Test
    public void showsThePhotoAtItsPathThenVrEntersStereoAndBackLeavesItThenCloses() {
        PanoWidgetActivity a = showLoaded(photo("spherical"));
        VrPanoramaView pano = a.findViewById(R.id.pano_view);
        assertTrue(a.loadImageSuccessful);
        assertEquals(View.VISIBLE, pano.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pano_2D).getVisibility());

        // The VR button is a static field on VrWidgetView, so the click reaches the widget bound
        // last; it switches to FULLSCREEN_STEREO, shows the separator and hides the controls.
        VrWidgetView.vr_mode_button_photo.performClick();
        assertEquals(VrWidgetView.DisplayMode.FULLSCREEN_STEREO, pano.getDisplayMode());
        assertEquals(View.VISIBLE, VrWidgetView.vr_line_separator_photo.getVisibility());
        assertEquals(View.GONE, VrWidgetView.control_layout_photo.getVisibility());

        // The first back press only leaves stereo for FULLSCREEN_MONO and restores the controls,
        // so the activity must still be running; only the second back press finishes it.
        a.onBackPressed();
        assertEquals(VrWidgetView.DisplayMode.FULLSCREEN_MONO, pano.getDisplayMode());
        assertEquals(View.GONE, VrWidgetView.vr_line_separator_photo.getVisibility());
        assertEquals(View.VISIBLE, VrWidgetView.control_layout_photo.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void plainShowsThePhotoFlatInsteadOfThePano() {
        PanoWidgetActivity a = showLoaded(photo("plain"));
        ImageView flat = a.findViewById(R.id.pano_2D);
        assertEquals(View.VISIBLE, flat.getVisibility());
        assertNotNull(flat.getDrawable());
        assertEquals(View.GONE, a.findViewById(R.id.pano_view).getVisibility());
        // A plain photo fills the flat view's drawable yet leaves loadImageSuccessful false.
        assertFalse(a.loadImageSuccessful);
    }

    /**
     * Copies the served photo into the app cache as alps.jpg, replacing any earlier copy, so
     * intents can reach it through a filesystem path or a file Uri.
     */
    private File saved() throws IOException {
        File file = new File(app.getCacheDir(), "alps.jpg");
        try (InputStream in = new URL(base + "/img/alps.jpg").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file;
    }

    @Test
    public void eachNewIntentShowsItsOwnPhotoInItsOwnView() throws Exception {
        // A photo that cannot be had, then another path; then a file Uri after a plain photo shows as a pano.
        ActivityController<PanoWidgetActivity> c = Robolectric.buildActivity(PanoWidgetActivity.class,
                photo("plain").putExtra("path", base + "/missing.jpg")).setup();
        // The first intent names a path the server does not serve; this loader view belongs to the
        // one activity that receives each later newIntent, so it is polled again after each one.
        View loader = c.get().findViewById(R.id.loaderView);
        // newIntent delivers a second intent to the live activity, and the plain photo must fill
        // the flat view after the failed load.
        c.newIntent(photo("plain"));
        TestEnv.until(() -> loader.getVisibility() == View.GONE);
        assertNotNull(((ImageView) c.get().findViewById(R.id.pano_2D)).getDrawable());

        // An ACTION_VIEW intent with a file Uri and no type extra must still end in the pano view
        // with loadImageSuccessful set.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(saved()), app, PanoWidgetActivity.class));
        TestEnv.until(() -> loader.getVisibility() == View.GONE);
        assertTrue(c.get().loadImageSuccessful);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.pano_view).getVisibility());
    }

    @Test
    public void showsADownloadedFileAFileUriAndA360photosLink() throws Exception {
        File file = saved();
        // This intent has no path extra, so the photo can only be read from local_path while
        // is_downloaded is true.
        Intent downloaded = new Intent(app, PanoWidgetActivity.class).putExtra("type", "spherical")
                .putExtra("is_downloaded", true).putExtra("local_path", file.getPath());
        assertTrue(showLoaded(downloaded).loadImageSuccessful);
        assertTrue(showLoaded(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), app, PanoWidgetActivity.class)).loadImageSuccessful);

        // The link is rewritten to i.imgur.com, which stubs/server stands in for (it serves /img/*).
        URI stub = URI.create(base);
        // Kept so the finally block can restore it; leaving the replacement selector installed
        // would change connections for later tests in the same JVM.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only requests to the one matched host go through an HTTP proxy at the base URL's
                // host and port; every other URI connects directly.
                return List.of("i.imgur.com".equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(stub.getHost(), stub.getPort())) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // The link's path /img/alps.jpg is the photo served under base, and the proxy above
            // sends the rewritten request there.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("360photos://socialphotos/img/alps.jpg"), app, PanoWidgetActivity.class);
            assertTrue(showLoaded(link).loadImageSuccessful);
        } finally {
            ProxySelector.setDefault(direct);
        }
    }
}
