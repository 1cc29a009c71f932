package com.drarerio.video360.FrameUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.drarerio.video360.R;

import java.util.Locale;

/**
 * Base of the app's screens: the app's preference store (file StringUtils.PREFS_NAME) and small
 * helpers. The store is static so that any class can reach it; it uses the application context
 * kept when the first screen or service is attached.
 */
public class MyActivity extends AppCompatActivity {

    private static final String TAG = "VR360";
    private static Context appContext;

    static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        setAppContext(newBase);
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(StringUtils.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when the key was never written. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void writeString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The stored number, or 0 when the key was never written. */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void writeInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void writeBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void toastSnack(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** True for null and for text that is only blanks. */
    public boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The name sent to the web service as app_name. */
    public String getAppName() {
        return getString(R.string.app_name);
    }

    public String getUserLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getUserCountry() {
        return Locale.getDefault().getCountry();
    }

    public boolean isTablet() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void startMyActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Offers the text to the apps that can send it. */
    public void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    /** Called with the result of a background task; key names the task. */
    public void onTaskComplete(String result, String key) {
    }
}
