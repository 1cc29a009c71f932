package com.drarerio.video360.FrameUtils;

import android.app.Service;
import android.content.Context;
import android.util.Log;

import com.drarerio.video360.R;

/**
 * Base of the app's services: the same preference store as MyActivity. The context is kept in
 * attachBaseContext, because subclasses may skip super.onCreate().
 */
public abstract class MyService extends Service {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MyActivity.setAppContext(base);
    }

    public void writeString(String key, String value) {
        MyActivity.writeString(key, value);
    }

    public void log(String msg) {
        Log.d("VR360", msg);
    }

    public String getAppName() {
        return getString(R.string.app_name);
    }

    /** Called with the result of a background task; key names the task. */
    public void onTaskComplete(String result, String key) {
    }
}
