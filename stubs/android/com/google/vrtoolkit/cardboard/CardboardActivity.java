// Stand-in for the Cardboard SDK's CardboardActivity (a device: the headset). Without a headset it is a
// plain Activity that the VR players extend.
package com.google.vrtoolkit.cardboard;

import android.app.Activity;

public class CardboardActivity extends Activity {
}
