// Stand-in for the Panframe 360° video SDK (a renderer): told when a hotspot is clicked.
package com.panframe.android.lib;

public interface PFHotspotClickListener {
    void onClick(PFHotspot hotspot);
}
