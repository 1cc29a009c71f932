// Stand-in for the Panframe 360° video SDK (a renderer): a clickable spot in the scene. The stand-in
// renders no scene, so it creates no hotspots.
package com.panframe.android.lib;

public interface PFHotspot {
    void animate();

    int getTag();
}
