// Stand-in for Play services' CommonStatusCodes (play-services-base): the success code.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
}
