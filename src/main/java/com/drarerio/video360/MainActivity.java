/*
 * Shows activity_main and starts one list screen per open* method; the View parameter fits
 * handlers named in a layout's onClick attribute.
 */
package com.drarerio.video360;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarerio.video360.FrameUtils.MyActivity;

/**
 * The launcher: opens the four lists. Every session expiry in the app comes back here.
 */
public class MainActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds no state of its own, so a session-expiry restart with a cleared task simply lands
        // back here.
        setContentView(R.layout.activity_main);
    }

    public void openSample(View v) {
        startActivity(new Intent(this, SampleVideosList.class));
    }

    public void openYoutube(View v) {
        startActivity(new Intent(this, YoutubeList.class));
    }

    public void openSocial(View v) {
        startActivity(new Intent(this, SocialVideosNew.class));
    }

    public void openMyVideos(View v) {
        startActivity(new Intent(this, MyVideos.class));
    }
}
