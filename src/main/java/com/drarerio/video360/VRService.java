/*
 * Background service that waits for an upload flag set by GalleryVideoList and then registers the
 * uploaded video with the backend. onStartCommand runs a CountDownTimer that restarts itself; the
 * first tick that sees the flag reads the video metadata from the start intent and calls
 * hitVideoUpload_Webservice once. Both callbacks stop the service and clear
 * StringUTIL.isvideoAlreayUploading, and on success the overridden stopService posts a
 * notification. googleID comes from the "OPEN_VIA" preferences and session_id from
 * StringUtils.PREFS_NAME.
 */
package com.drarerio.video360;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.drarerio.video360.FrameUtils.MyService;
import com.drarerio.video360.FrameUtils.StringUtils;
import com.drarerio.video360.RetroModels.SignIn_retro_model;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VRService extends MyService {
    public final static String MY_SERVICE = "com.drarerio.video360.VRService";
    /**
     * Restarted by onFinish and cancelled by the tick that finds the flag or by onDestroy.
     */
    CountDownTimer cdt;

    /**
     * Copied from the start intent's extras when the flag is seen; without extras they stay null
     * and are sent as null.
     */
    String video_duration, title, user_id, video_type, email, videoPrivacy, video_url, desc,video_image,selectedPicUrl;
    /**
     * Guards the request so one service instance sends it at most once, even if the flag is seen
     * again.
     */
    Boolean isalreadyHit = false;
    SharedPreferences sharedPreferences;
    Context ctx;
    private NotificationManager mNotifyManager2;
    private Notification.Builder mBuilder2;
    SharedPreferences sharedPreferences_app;
    String session_id;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Both preference files are opened once here and read later by hitVideoUpload_Webservice.
     */
    public void onCreate() {
        ctx = this;
        sharedPreferences = getSharedPreferences("OPEN_VIA", MODE_PRIVATE);
        sharedPreferences_app = getSharedPreferences(StringUtils.PREFS_NAME, MODE_PRIVATE);
    }

    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.e("Service Started", "Service Started");

        ctx = this;
        // Each 60000 ms cycle ticks every 10000 ms, about 6 checks. onFinish restarts the timer,
        // so checking goes on until the flag is seen or the service is destroyed.
        cdt = new CountDownTimer(60000, 10000) {
            public void onTick(long millisUntilFinished) {
                // Static flag shared with GalleryVideoList and checked on each tick.
                if(GalleryVideoList.isVideoUploadedtoSendVID ) {
                    cdt.cancel();
                    Bundle b = intent.getExtras();
                    if (b != null) {
                        title = b.getString("title");
                        user_id = b.getString("user_id");
                        email = b.getString("email");
                        video_duration = b.getString("video_duration");
                        videoPrivacy = b.getString("videoPrivacy");
                        video_type = b.getString("video_type");
                        selectedPicUrl = b.getString("selectedPicUrl");
                    }
                    if(!isalreadyHit) {
                        // The flag is reset before the request so later checks do not pick up the
                        // same upload again.
                        GalleryVideoList.isVideoUploadedtoSendVID = false;
                        isalreadyHit = true;
                        hitVideoUpload_Webservice();
                        log("Hit");

                    }
                }
            }

            public void onFinish() {
                // Keep polling until the upload has finished.
                start();
            }
        };

        cdt.start();

        // START_NOT_STICKY: if the system kills the service it is not recreated, so a pending
        // check is lost.
        return START_NOT_STICKY;
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the timer from restarting itself after the service is gone.
        cdt.cancel();
        Log.i("sasassa", "stopped");
    }

    /**
     * Overridden to post notification 2, which opens MyVideos with "sample" set to "0". The upload
     * callbacks call it when the server registered the video; otherwise they stop without it.
     */
    public boolean stopService(Intent name) {

        mNotifyManager2 = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder2 = new Notification.Builder(ctx);
        mBuilder2.setContentTitle("360 VR")
                .setContentText("Your video has been uploaded successfully")
                .setSmallIcon(R.drawable.icon);
        Intent i = new Intent(getApplicationContext(), MyVideos.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle b = new Bundle();
        b.putString("sample", "0");
        i.putExtras(b);
        // Request code 2 with FLAG_UPDATE_CURRENT replaces the extras of an existing pending
        // intent, and notification id 2 replaces an earlier one from this service.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 2, i, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder2.setContentIntent(contentIntent);
        mNotifyManager2.notify(2, mBuilder2.build());

        return super.stopService(name);
    }

    public void hitVideoUpload_Webservice() {

        String session_id = sharedPreferences_app.getString("session_id", "");
        String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        // The same GalleryVideoList.video_id fills two arguments; "sendvid" and "" are fixed
        // values.
        git.video_upload(googleid, user_id, session_id, title, GalleryVideoList.video_id, GalleryVideoList.video_id, video_duration, "sendvid",
                videoPrivacy, "", video_type,selectedPicUrl,getAppName(),"android", new Callback<SignIn_retro_model>() {
                    @Override
                    public void success(SignIn_retro_model model, Response response) {
                        Intent serviceIntent = new Intent(ctx, VRService.class);
                        // Success goes through the overridden stopService to post the
                        // notification; VRService.super.stopService skips it.
                        if (model.getSuccess().equalsIgnoreCase("true")) {
                            stopService(serviceIntent);
                        } else {
                            VRService.super.stopService(serviceIntent);
                        }
                        stopSelf();
                        StringUTIL.isvideoAlreayUploading = false;
                        // Only a refused reply with session_status "false" clears googleID,
                        // user_id and is_admin, so the next use needs a new sign-in.
                        if (!model.getSuccess().equalsIgnoreCase("true") && model.getSession_status().equals("false")) {
                            sharedPreferences.edit().putString("googleID", "").apply();
                            writeString("user_id", "");
                            writeString("is_admin", "");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure stops the service without a notification and clears
                        // the in-progress flag.
                        Intent serviceIntent = new Intent(ctx, VRService.class);
                        VRService.super.stopService(serviceIntent);
                        stopSelf();
                        StringUTIL.isvideoAlreayUploading = false;

                    }
                });
    }

    @Override
    public void onTaskComplete(String result, String key) {

    }
}
