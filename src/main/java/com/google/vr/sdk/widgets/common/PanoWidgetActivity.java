/*
 * Shows one photo full screen, either as a 360 panorama in a VrPanoramaView or as a flat picture
 * in an ImageView. onCreate and onNewIntent both pass the intent to handleIntent, which resets the
 * shared fields fileUri, type, localPath, isDownloaded, imageFrom_deepLink and panoOptions, then
 * starts an ImageLoaderTask. The task reads those fields on its background thread to pick where to
 * read the bitmap from. On the UI thread, its onPostExecute uses type to decide which view shows
 * the result. The VR button and the back button move the panorama between stereo and mono display.
 */
package com.google.vr.sdk.widgets.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarerio.video360.R;
import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.loadindicators.adrianlesniak.library.LoaderType;
import com.loadindicators.adrianlesniak.library.LoaderView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An example of using the Vr widget view inside of an activity that is interactive in VR mode.
 */

public class PanoWidgetActivity extends Activity {

    private static final String TAG = PanoWidgetActivity.class.getSimpleName();

    private VrPanoramaView panoWidgetView;

    private ImageLoaderTask backgroundImageLoaderTask;

    private Uri fileUri;
    private Bundle bundle;
    private String imageName;
    private Intent intent;
    private LoaderView loaderView;
    public boolean loadImageSuccessful;
    boolean isDownloaded=false;
    String localPath="";
    ImageView iv_2DView;
    final String IMAGE_TYPE_PLAIN="plain";

    private VrPanoramaView.Options panoOptions = new VrPanoramaView.Options();

    private boolean imageFrom_deepLink=false;

    /**
     * Called during the activity's initial creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_panowidget);

        // These are static fields of VrWidgetView dereferenced without checks, so they must
        // already be assigned when this activity is created.
        VrWidgetView.ui_view.setVisibility(View.GONE);
        VrWidgetView.control_layout_photo.setVisibility(View.VISIBLE);
        // Bind the Vr View object to its Java code.
        panoWidgetView = (VrPanoramaView) findViewById(R.id.pano_view);
        iv_2DView = (ImageView) findViewById(R.id.pano_2D);
        loaderView = (LoaderView) findViewById(R.id.loaderView);
        panoWidgetView.setEventListener(new ActivityEventListener());

        loaderView.setLoader(LoaderType.MINI_BALLS);

        // Entering VR switches to stereo and hides the photo controls; onBackPressed undoes
        // exactly these visibility changes.
        VrWidgetView.vr_mode_button_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panoWidgetView.setDisplayMode(VrWidgetView.DisplayMode.FULLSCREEN_STEREO);
                VrWidgetView.vrUiLayer.setAlignmentMarkerEnabled(true);
                VrWidgetView.vrUiLayer.setSettingsButtonEnabled(true);
                VrWidgetView.vr_line_separator_photo.setVisibility(View.VISIBLE);
                VrWidgetView.control_layout_photo.setVisibility(View.GONE);
            }
        });

        intent = getIntent();
        if (intent != null) {
            // The "path" extra is only used when no data Uri is available, as a URL string opened
            // in doInBackground.
            imageName = intent.getStringExtra("path");
            handleIntent(getIntent());
        }

    }

    @Override
    public void onBackPressed() {
        // Back leaves stereo for FULLSCREEN_MONO rather than finishing, so a second press is
        // needed to close the activity.
        if (panoWidgetView.getDisplayMode() == VrWidgetView.DisplayMode.FULLSCREEN_STEREO) {
            panoWidgetView.setDisplayMode(VrWidgetView.DisplayMode.FULLSCREEN_MONO);
            VrWidgetView.vr_line_separator_photo.setVisibility(View.GONE);
            VrWidgetView.control_layout_photo.setVisibility(View.VISIBLE);

        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        Log.i(TAG, hashCode() + ".onNewIntent()");
        // setIntent is required because the non-VIEW branch of handleIntent reads its extras from
        // getIntent(), not from its parameter; without it the previous intent's type and
        // local_path would be reused.
        setIntent(intent);
        imageName = intent.getStringExtra("path");
        handleIntent(intent);
    }

    /**
     * "plain" routes the bitmap to the ImageView; any other value, including null when the "type"
     * extra is absent, routes it to the panorama view.
     */
    private String type = "spherical";

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.i(TAG, "ACTION_VIEW Intent recieved");

            fileUri = intent.getData();
            // Nothing from an earlier intent carries over: a VIEW intent shows its Uri as a pano.
            isDownloaded = false;
            type = "spherical";
            imageFrom_deepLink = false;

            // Deep links to shared photos are rewritten to the image host.
            if (fileUri != null && fileUri.toString().contains("360photos://socialphotos/")) {
                imageFrom_deepLink = true;
                String newFile_uri = fileUri.toString().split("socialphotos")[1];
                fileUri = Uri.parse("http://i.imgur.com" + newFile_uri);
            }

            if (fileUri == null) {
                Log.w(TAG, "No data uri specified. Use \"-d /path/filename\".");
            } else {
                Log.i(TAG, "Using file " + fileUri.toString());
            }

            // Only VIEW intents can choose the input type through the "inputType" extra,
            // defaulting to mono; the other branch always uses mono.
            panoOptions.inputType = intent.getIntExtra("inputType", VrPanoramaView.Options.TYPE_MONO);
            Log.i(TAG, "Options.inputType = " + panoOptions.inputType);
        } else {
            Log.i(TAG, "Intent is not ACTION_VIEW. Using default pano image.");
            // A null Uri makes doInBackground fall back to the "path" URL, unless is_downloaded is
            // true, in which case local_path is decoded instead.
            fileUri = null;
            type = getIntent().getStringExtra("type");
            localPath = getIntent().getStringExtra("local_path");
            isDownloaded = getIntent().getBooleanExtra("is_downloaded",false);
            panoOptions.inputType = VrPanoramaView.Options.TYPE_MONO;
        }

        // Load the bitmap in a background thread to avoid blocking the UI thread.
        if (backgroundImageLoaderTask != null) {
            // Cancel any task from a previous intent sent to this activity.
            backgroundImageLoaderTask.cancel(true);
        }
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an earlier task
        // cannot overwrite the views. The new task still reads the shared fields when it runs,
        // which is why they are all set before this point.
        backgroundImageLoaderTask = new ImageLoaderTask();
        backgroundImageLoaderTask.execute(Pair.create(fileUri, panoOptions));
    }

    /**
     * Called when the Vr View is paused.
     */
    @Override
    protected void onPause() {
        panoWidgetView.pauseRendering();
        super.onPause();
    }

    /**
     * Called when the Vr View is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        panoWidgetView.resumeRendering();
    }

    /**
     * Called when the Vr View is being destroyed. Must clean up background task or else risk leaking
     * the Activity.
     */
    @Override
    protected void onDestroy() {
        // Cancelling here keeps a pending onPostExecute from touching views of a destroyed
        // activity.
        panoWidgetView.shutdown();
        if (backgroundImageLoaderTask != null) {
            backgroundImageLoaderTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Listen to the important events from widget.
     */
    private class ActivityEventListener extends VrPanoramaEventListener {
        /**
         * Called by pano widget on the UI thread when it's done loading the image.
         */
        @Override
        public void onLoadSuccess() {
            // Records the outcome of the most recent panorama load; onLoadError resets it.
            loadImageSuccessful = true;
        }

        /**
         * Called by pano widget on the UI thread on any asynchronous error.
         */
        @Override
        public void onLoadError(String errorMessage) {
            loadImageSuccessful = false;
            Toast.makeText(
                    PanoWidgetActivity.this, "Error loading pano: " + errorMessage, Toast.LENGTH_LONG)
                    .show();
            Log.e(TAG, "Error loading pano: " + errorMessage);
        }
    }

    /**
     * Helper class to manage threading.
     */
    class ImageLoaderTask extends AsyncTask<Pair<Uri, VrPanoramaView.Options>, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loaderView.setVisibility(View.VISIBLE);
            // Hides whichever view will not be used for this type while the spinner shows, so a
            // previous image is not left on screen during loading.
            if(IMAGE_TYPE_PLAIN.equals(type)){
                panoWidgetView.setVisibility(View.GONE);
            }
            else{
                iv_2DView.setVisibility(View.GONE);
            }

            VrWidgetView.crystalPreloader_photo.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Pair<Uri, VrPanoramaView.Options>... fileInformation) {
            Bitmap bmp = null;
            // There are four sources: a downloaded local file, the "path" URL when there is no
            // Uri, a rewritten deep-link URL, or a local file taken from the Uri path. Any
            // IOException while opening returns null.
            if(!isDownloaded) {
                InputStream istr=null;

                if (fileInformation == null || fileInformation.length < 1 || fileInformation[0] == null
                        || fileInformation[0].first == null) {
                    try {
                        URL url = new URL(imageName);
                        istr = url.openConnection().getInputStream();
                    } catch (IOException e) {
                        Log.e(TAG, "Could not decode default bitmap: " + e);
                        return null;
                    }
                } else {
                    if (imageFrom_deepLink) {
                        // The flag is consumed here, so it applies to one load only; handleIntent
                        // sets it again for each VIEW intent.
                        imageFrom_deepLink = false;
                        try {

                            URL url = new URL("" + String.valueOf(fileInformation[0].first));
                            istr = url.openConnection().getInputStream();

                        } catch (IOException e) {
                            Log.e(TAG, "Could not load url: " + e);
                            return null;
                        }

                    } else {
                        try {

                            // Only the path component of the Uri is used, and it is opened as a
                            // file on disk.
                            istr = new FileInputStream(new File(fileInformation[0].first.getPath()));
                        } catch (IOException e) {
                            Log.e(TAG, "Could not load file: " + e);
                            return null;
                        }
                    }
                }

                try {
                    // decodeStream returns null for data that is not a decodable image, and that
                    // null is returned to onPostExecute.
                    bmp = BitmapFactory.decodeStream(istr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The stream is closed whether or not decoding succeeded; istr is non-null
                    // here because every branch that fails to open it has already returned.
                    istr.close();
                } catch (IOException e) {
                    Log.e(TAG, "Could not close input stream: " + e);
                }
            }else{
                bmp = BitmapFactory.decodeFile(localPath);
            }

            return bmp;

        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            super.onPostExecute(bmp);

            // On a null bitmap, only a log line is written, and both loading indicators stay
            // visible.
            if (bmp != null) {
                Log.e("Bitmap", "not null");
                loaderView.setVisibility(View.GONE);
                VrWidgetView.crystalPreloader_photo.setVisibility(View.GONE);
                try {

                    // Each branch shows one view and hides the other. Only the panorama branch
                    // uses panoOptions, whose inputType was set in handleIntent.
                    if (IMAGE_TYPE_PLAIN.equals(type)) {
                        iv_2DView.setImageBitmap(bmp);
                        iv_2DView.setVisibility(View.VISIBLE);
                        panoWidgetView.setVisibility(View.GONE);
                    } else {
                        iv_2DView.setVisibility(View.GONE);
                        panoWidgetView.setVisibility(View.VISIBLE);

                        panoWidgetView.loadImageFromBitmap(bmp, panoOptions);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("Bitmap", "null");
            }
        }

    }
}
