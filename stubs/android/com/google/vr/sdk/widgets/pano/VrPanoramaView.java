// Stand-in for the Google VR SDK's 360° photo view (a renderer). It shows the loaded bitmap flat, under
// the widget's overlay views, and reports onLoadSuccess (onLoadError for a null bitmap) to its listener.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.vr.sdk.widgets.common.VrWidgetView;

public class VrPanoramaView extends VrWidgetView {
    private final ImageView image;
    private VrPanoramaEventListener eventListener;

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEventListener(VrPanoramaEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        image.setImageBitmap(bitmap);
        if (eventListener == null) {
            return;
        }
        if (bitmap == null) {
            eventListener.onLoadError("No image");
        } else {
            eventListener.onLoadSuccess();
        }
    }

    public static class Options {
        public static final int TYPE_MONO = 1;

        public int inputType = TYPE_MONO;
    }
}
