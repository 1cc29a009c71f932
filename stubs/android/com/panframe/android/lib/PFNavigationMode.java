// Stand-in for the Panframe 360° video SDK (a renderer): how the viewer looks around, by touch or motion.
package com.panframe.android.lib;

public enum PFNavigationMode {
    TOUCH, MOTION
}
