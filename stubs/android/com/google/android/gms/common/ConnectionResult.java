// Stand-in for Play services' ConnectionResult (play-services-base): a failed connection. The stand-in
// GoogleApiClient never fails, so none is ever made; only the calls of the app's failure handlers exist.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public interface ConnectionResult {
    int getErrorCode();

    boolean hasResolution();

    void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException;
}
