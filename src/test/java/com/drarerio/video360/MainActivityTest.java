/*
 * Presses the home screen's four entry buttons in turn and checks that each one starts its list
 * screen. Each started screen is then built and set up with that intent, so a crash while it is
 * created fails the test.
 */
package com.drarerio.video360;

import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    @Test
    public void entriesOpenTheFourLists() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.open_sample, R.id.open_youtube, R.id.open_social, R.id.open_myvideos};
        // screens[i] is the activity that ids[i] must open, so the two arrays must stay in the
        // same order.
        Class<?>[] screens = {SampleVideosList.class, YoutubeList.class, SocialVideosNew.class, MyVideos.class};
        for (int i = 0; i < ids.length; i++) {
            ((Button) home.findViewById(ids[i])).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), started).setup();
        }
    }
}
