// Stand-in for Play services' PendingResult (play-services-base). Every call here answers at once, so
// the result is already there and goes to the callback when it is set.
package com.google.android.gms.common.api;

public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
