/*
 * Stand-in for the Facebook Android SDK (a sign-in service): the result of a share. The app reads
 * nothing from it.
 */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
