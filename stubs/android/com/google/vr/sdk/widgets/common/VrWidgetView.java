// Stand-in for the Google VR SDK's VrWidgetView (a renderer), as the app customised it: while the view
// is built it creates the app's overlay views and publishes them in the static fields that
// PanoWidgetActivity reads (the last built widget wins). It renders no 3D scene; it keeps the display
// mode (embedded, fullscreen mono, fullscreen stereo).
package com.google.vr.sdk.widgets.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class VrWidgetView extends FrameLayout {
    public static View ui_view;
    public static View control_layout_photo;
    public static View vr_mode_button_photo;
    public static View vr_line_separator_photo;
    public static View crystalPreloader_photo;
    public static UiLayer vrUiLayer;

    private int displayMode = DisplayMode.EMBEDDED;

    public VrWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ui_view = new FrameLayout(context);
        addView(ui_view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        vr_line_separator_photo = new View(context);
        vr_line_separator_photo.setBackgroundColor(Color.WHITE);
        vr_line_separator_photo.setVisibility(View.GONE);
        addView(vr_line_separator_photo, new LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));

        crystalPreloader_photo = new ProgressBar(context);
        crystalPreloader_photo.setVisibility(View.GONE);
        addView(crystalPreloader_photo, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout controls = new LinearLayout(context);
        TextView vrButton = new TextView(context);
        vrButton.setText("VR");
        vrButton.setTextColor(Color.WHITE);
        vrButton.setPadding(24, 24, 24, 24);
        controls.addView(vrButton);
        addView(controls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        control_layout_photo = controls;
        vr_mode_button_photo = vrButton;

        vrUiLayer = new UiLayer();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    public void shutdown() {
    }

    public static final class DisplayMode {
        public static final int EMBEDDED = 1;
        public static final int FULLSCREEN_MONO = 2;
        public static final int FULLSCREEN_STEREO = 3;

        private DisplayMode() {
        }
    }

    /** The in-VR overlay: the alignment marker between the eyes and the settings button. */
    public static final class UiLayer {
        public void setAlignmentMarkerEnabled(boolean enabled) {
        }

        public void setSettingsButtonEnabled(boolean enabled) {
        }
    }
}
