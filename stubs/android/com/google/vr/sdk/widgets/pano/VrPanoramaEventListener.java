// Stand-in for the Google VR SDK's panorama event listener (a renderer): told when an image has loaded
// or failed to load.
package com.google.vr.sdk.widgets.pano;

public abstract class VrPanoramaEventListener {
    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }
}
