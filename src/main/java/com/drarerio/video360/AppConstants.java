package com.drarerio.video360;

public class AppConstants {
    /** AdMob banner unit of the lists (Google's published test banner unit). */
    public static String ADMOB2 = "ca-app-pub-3940256099942544/6300978111";
}
