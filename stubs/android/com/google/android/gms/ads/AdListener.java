// Stand-in for AdMob's AdListener (play-services-ads): the callback AdView calls when its banner loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
