// Stand-in for the Panframe 360° video SDK (a renderer): receives a PFAsset's status changes.
package com.panframe.android.lib;

public interface PFAssetObserver {
    void onStatusMessage(PFAsset asset, PFAssetStatus status);
}
