// Stand-in for the Panframe 360° video SDK (a renderer): the statuses a PFAsset reports. The stand-in
// reports LOADED, PLAYING, PAUSED, STOPPED, COMPLETE and ERROR; the download ones never come.
package com.panframe.android.lib;

public enum PFAssetStatus {
    LOADED, DOWNLOADING, DOWNLOADED, DOWNLOADCANCELLED, PLAYING, PAUSED, STOPPED, COMPLETE, ERROR
}
