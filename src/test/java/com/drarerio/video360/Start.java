/*
 * Opens one activity against the test server and saves what it shows, without asserting anything.
 * The class comes from the screen property and is looked up first in the app package, then in the
 * widgets package. After a wall-clock pause, the decor view is drawn to a PNG and print walks it
 * for text.
 */
package com.drarerio.video360;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not a test: starts stubs/server, points the app at it, launches
 * MainActivity (or -Dscreen=<Activity simple name>), writes target/screen.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("stubs/server: " + TestEnv.setUp());
        String screen = System.getProperty("screen", "MainActivity");
        Class<?> type;
        try {
            type = Class.forName("com.drarerio.video360." + screen);
        } catch (ClassNotFoundException e) {
            // A name missing from both packages ends the run with ClassNotFoundException.
            type = Class.forName("com.google.vr.sdk.widgets.common." + screen);
        }
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
        // until keeps idling the main looper about every 20 ms until three seconds have passed, so
        // queued callbacks run before the capture.
        long settled = System.currentTimeMillis() + 3000;
        TestEnv.until(() -> System.currentTimeMillis() > settled);
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view, and NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen + " (target/screen.png) shows:");
        print(root);
    }

    private static void print(View view) {
        // isShown also checks ancestors, so a hidden subtree is skipped in full.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts print. Buttons are TextViews, so their labels print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first, in order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
