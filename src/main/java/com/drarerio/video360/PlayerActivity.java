/*
 * Builds a Panframe view in onCreate, loads the asset from the path extra with this activity as
 * its status observer, and starts playback at once. The lifecycle methods then pause, resume and
 * finally release that one asset.
 */
package com.drarerio.video360;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.panframe.android.lib.PFAsset;
import com.panframe.android.lib.PFAssetObserver;
import com.panframe.android.lib.PFAssetStatus;
import com.panframe.android.lib.PFNavigationMode;
import com.panframe.android.lib.PFObjectFactory;
import com.panframe.android.lib.PFView;

/**
 * Cardboard VR player (SimplePlayerActivity.switchToVr): plays the "path" extra full screen in the
 * Panframe view in stereo, looking around by head motion. A source that can not be played closes it
 * with a toast; back closes it.
 */
public class PlayerActivity extends CardboardActivity implements PFAssetObserver {

    PFView pfView;
    PFAsset pfAsset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, with the screen kept awake while the phone is in the headset.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String path = getIntent().getStringExtra("path");
        pfView = PFObjectFactory.view(this);
        pfView.setStereo(true);
        pfView.setNavigationMode(PFNavigationMode.MOTION);
        // A missing extra becomes an empty Uri, so Uri.parse never gets null.
        pfAsset = PFObjectFactory.assetFromUri(this, Uri.parse(path == null ? "" : path), this);
        pfView.displayAsset(pfAsset);
        setContentView(pfView.getView());
        pfAsset.play();
    }

    @Override
    public void onStatusMessage(PFAsset asset, PFAssetStatus status) {
        // Only ERROR is acted on; every other status is ignored.
        if (status == PFAssetStatus.ERROR) {
            Toast.makeText(this, StringUTIL.VIDEOUNABLETOPLAY, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pfAsset.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a paused asset, such as one paused by onPause; a stopped or failed asset
        // is not played again.
        if (pfAsset.getStatus() == PFAssetStatus.PAUSED) {
            pfAsset.play();
        }
    }

    @Override
    public void onDestroy() {
        // Stops and releases the asset before the activity is torn down.
        pfAsset.stop();
        pfAsset.release();
        super.onDestroy();
    }
}
