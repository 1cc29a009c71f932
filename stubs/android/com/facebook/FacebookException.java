/*
 * Stand-in for the Facebook Android SDK (a sign-in service): the error its login and Graph calls
 * report. Written from the app's callers; only the members they use.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
