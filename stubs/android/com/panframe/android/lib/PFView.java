// Stand-in for the Panframe 360° video SDK's view (a renderer). It draws no 360° scene: it is a black
// frame (or the injected still image), in mono or stereo (VR) mode.
package com.panframe.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

public class PFView extends FrameLayout {
    private boolean stereo;

    public PFView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public View getView() {
        return this;
    }

    public void displayAsset(PFAsset asset) {
    }

    public void setNavigationMode(PFNavigationMode navigationMode) {
    }

    public boolean supportsNavigationMode(PFNavigationMode navigationMode) {
        return true;
    }

    /** Shows a still image instead of the video; null clears it. */
    public void injectImage(Bitmap image) {
        if (image == null) {
            setBackgroundColor(Color.BLACK);
        } else {
            setBackground(new BitmapDrawable(getResources(), image));
        }
    }

    public void handleOrientationChange() {
        requestLayout();
    }

    /** Side-by-side rendering for a VR headset. */
    public void setStereo(boolean stereo) {
        this.stereo = stereo;
    }

    public boolean isStereo() {
        return stereo;
    }
}
