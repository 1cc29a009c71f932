/*
 * Screen for uploading one local video to the destination named by the "videosource" extra. The
 * "myaccount" source starts VRService and does a multipart POST; "youtube" hands the content Uri
 * to UploadService; "facebook" logs in and then shares through the inherited ShareVideoAsync flow.
 * onCreate reads the extras, fills the privacy and video-type spinners, and runs IsVideo360 to
 * preset the type from the file's spherical metadata. The static StringUTIL.isvideoAlreayUploading
 * flag is set when an upload starts, cleared on completion, failure or cancel, and blocks a second
 * upload meanwhile. After a Facebook or YouTube upload, the resulting video id is registered with
 * the backend through a Retrofit call.
 */
package com.drarerio.video360;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RecoverySystem;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.drarerio.video360.FrameUtils.MyFacebookActivity;
import com.drarerio.video360.RetroModels.SignIn_retro_model;
import com.drarerio.video360.youtube_util.Auth;
import com.drarerio.video360.youtube_util.ResumableUpload;
import com.drarerio.video360.youtube_util.UploadService;
import com.bhargavms.dotloader.DotLoader;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UploadProgress extends MyFacebookActivity   {



    /**
     * Static, so these always refer to the views of the instance that last ran onCreate; go is
     * hidden when an upload starts and done is shown when one finishes.
     */
    public static Button   go, done;
    String selectedPicUrl;
    /**
     * Static like go and done, so the upload callbacks below write into whichever screen is
     * current.
     */
    public static TextView status;
    public static TextView uploadProgress;
    TextView  v_duration;
    public static ImageView uploading_thumbnail;
    Spinner spinner, spinner_videotype;

    private NotificationManager mNotifyManager;
    private Notification.Builder mBuilder;
    public static DotLoader dot_loader;
    EditText etexttitle;
    /**
     * Used both as the notification id and as the PendingIntent request code; onTaskComplete
     * cancels the notification by this same id.
     */
    int id = 1;
    String video_id;
    /**
     * Set in Video_Upload.doInBackground from the multipart entity length before the request runs;
     * the progress percentage divides by it.
     */
    long totalSize = 0;
    ImageView thumbnail;
    /**
     * videosource picks the upload branch in uploadVideo: "myaccount", "youtube" or "facebook".
     */
    String videosource, video_duration;
    TextView videosize;
    Bundle b;
    MyFacebookActivity.ShareVideoAsync shareVideoAsync;
    SharedPreferences sharedPreferences;
    /**
     * Default matches the first privacy spinner entry; the spinner listener overwrites it with the
     * chosen label.
     */
    String videoPrivacy = "Public";
    /**
     * Stays empty until IsVideo360 or the type spinner sets it to "spherical" or "plain"; it is
     * sent to every upload path.
     */
    String video_type = "";
    String title;
    private static final String TAG = "UploadService";
    /**
     * Incremented only by the retry check in tryUploadAndShowSelectableNotification and not reset
     * in this class.
     */
    private int mUploadAttemptCount;
    private static final int UPLOAD_REATTEMPT_DELAY_SEC = 60;
    private static final int PROCESSING_POLL_INTERVAL_SEC = 60;
    /**
     * 1200 seconds is 20 minutes of processing polls, one every PROCESSING_POLL_INTERVAL_SEC (60
     * s).
     */
    private static final int PROCESSING_TIMEOUT_SEC = 1200;
    private static long mStartTime;
    /**
     * With the post-increment check, counts 0, 1 and 2 retry and 3 stops, so a video gets at most
     * four upload attempts.
     */
    private static final int MAX_RETRY = 3;
    String mChosenAccountName;
    Uri mFileUri;
    /**
     * Static; set by CancelUploadingBR, cleared when an upload starts; Video_Upload checks it
     * during each progress callback.
     */
    public static Boolean doCancel = false;
    /**
     * Set true in onFbId; back and onBackPressed cancel shareVideoAsync only when it is true,
     * since the task is created in that same method.
     */
    Boolean videouploadingToFB = false;
    Intent myaccount_intent_service;
    ArrayList<SpinnerModel> spinnerArray;
    /**
     * Created in onFbId and handed to ShareVideoAsync; the backend callbacks in
     * hitVideoUpload_Webservice dismiss it if it is still showing.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_progress2);

        TextView header = (TextView) findViewById(R.id.title_sample);
        header.setText("Upload Video");

        go = (Button) findViewById(R.id.go);
        done = (Button) findViewById(R.id.done);
        status = (TextView) findViewById(R.id.status);
        videosize = (TextView) findViewById(R.id.videosize);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner_videotype = (Spinner) findViewById(R.id.spinner2);
        etexttitle = (EditText) findViewById(R.id.forgot_email);
        uploadProgress = (TextView) findViewById(R.id.progress);
        v_duration = (TextView) findViewById(R.id.duration);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        uploading_thumbnail = (ImageView) findViewById(R.id.uploading_thumbnail);
        // Starts disabled; IsVideo360.onPostExecute enables it only when the file has no spherical
        // marker.
        spinner_videotype.setEnabled(false);

        dot_loader = (DotLoader) findViewById(R.id.text_dot_loader);

        ArrayList<String> araylist_privacy = new ArrayList<>();
        araylist_privacy.add("Public");
        araylist_privacy.add("Private");
        // The order of this list matters: the privacy listener maps a spinner position back into
        // it by index.
        ArrayAdapter<String> adap_privacy = new ArrayAdapter<>(getApplicationContext(), R.layout.dropdownselected, R.id.tv_dropDownMenu , araylist_privacy);
        spinner.setAdapter(adap_privacy);


        spinnerArray = new ArrayList<>();
        // The icon strings are drawable resource names resolved at runtime by
        // ArrayAdapter_Spinner.getView; position 0 (360°) later maps to "spherical".
        spinnerArray.add(new SpinnerModel("_360_menu_icon", "360\u00b0 Video"));
        spinnerArray.add(new SpinnerModel("_2d_menu_icon", "2D Video"));
        ArrayAdapter_Spinner videoTypeAdapter = new ArrayAdapter_Spinner(getApplicationContext(), spinnerArray);

        spinner_videotype.setAdapter(videoTypeAdapter);
        // This preference file supplies the "email" and "googleID" values read by the upload paths
        // and the backend calls.
        sharedPreferences = getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE);


        b = getIntent().getExtras();
        if (b != null) {
            videosource = b.getString("videosource");
            video_duration = b.getString("video_duration");
            title = b.getString("videoname");
            // Keeps only the text before the first dot, e.g. "my.clip.mp4" becomes "my".
            title = title.split("\\.")[0];
            etexttitle.setText("" + title);
            v_duration.setText(video_duration);
             String mFileUriS=b.getString("mFileUri");
            // Only the YouTube path needs a content Uri; the other paths work from the file path
            // in selectedPicUrl.
            if(videosource.equals("youtube")) {
                mFileUri= Uri.parse(mFileUriS);
            }

            mChosenAccountName=b.getString("mChosenAccountName");
            selectedPicUrl = b.getString("selectedPicUrl");

            // getFileSize returns whole kilobytes, e.g. 5,000,000 bytes gives 4882.
            videosize.setText("" + getFileSize(selectedPicUrl) + " Kbs");
            // Tablets get a wider thumbnail crop (600 versus 400 px) and the uploading overlay
            // image; phones only get the video thumbnail.
            if (isTablet()) {
                Glide.with(getApplicationContext()).load(selectedPicUrl).placeholder(R.drawable.video_image_placeholder)
                        .error(R.drawable.video_image_placeholder).override(600, 170).centerCrop().into(thumbnail);
                Glide.with(getApplicationContext()).load(R.drawable.uploading_thumb).override(600, 170).centerCrop().into(uploading_thumbnail);
            }
            else {
                Glide.with(getApplicationContext()).load(selectedPicUrl).placeholder(R.drawable.video_image_placeholder)
                        .error(R.drawable.video_image_placeholder).override(400, 170).centerCrop().into(thumbnail);
            }
        }
        // With no upload running the file is analysed to preset the video type; otherwise the
        // progress indicators are shown for the upload already in progress.
        if (StringUTIL.isvideoAlreayUploading == false) {
            dot_loader.setVisibility(View.INVISIBLE);
            uploadProgress.setVisibility(View.INVISIBLE);
            new IsVideo360().execute(selectedPicUrl);
        } else {
            dot_loader.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.VISIBLE);
            status.setVisibility(View.VISIBLE);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                videoPrivacy = araylist_privacy.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinner_videotype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the 360° entry; any other position is treated as a flat video.
                if (position == 0) {
                    video_type = "spherical";
                } else {
                    video_type = "plain";
                }
             }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });




        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }




    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Only a Facebook share is cancelled here; VRService and UploadService uploads keep running
     * after the screen closes.
     */
    public void back(View v) {
        if (videouploadingToFB == true) {

            StringUTIL.isvideoAlreayUploading = false;
            shareVideoAsync.cancel(true);
        }
        finish();
    }

    /**
     * Validates the title, then starts the upload for videosource; any tap while the global flag
     * is set only shows a toast.
     */
    public void uploadVideo(View v) {

        if (StringUTIL.isvideoAlreayUploading == false) {
            if (isEmpty(etexttitle.getText().toString())) {
                etexttitle.setError("Video must have title");
            } else {
                if (videosource.equals("myaccount")) {
                    if (StringUTIL.isvideoAlreayUploading == false) {
                        // VRService is started only if it is not already running, but uploadImage
                        // runs in both cases, so the in-activity multipart POST always starts.
                        if (!isMyServiceRunning(VRService.class)) {
                            go.setVisibility(View.GONE);
                            dot_loader.setVisibility(View.VISIBLE);
                            uploadProgress.setVisibility(View.VISIBLE);
                            status.setText("Uploading...");
                            Bundle b = new Bundle();
                            myaccount_intent_service = new Intent(getApplicationContext(), VRService.class);
                            b.putString("user_id", getString("user_id"));
                            b.putString("session_id", getString("session_id"));
                            b.putString("title", etexttitle.getText().toString());
                            b.putString("email", sharedPreferences.getString("email", ""));
                            b.putString("video_duration", video_duration);
                            b.putString("videoPrivacy", videoPrivacy);
                            b.putString("video_type", video_type);
                            b.putString("selectedPicUrl", selectedPicUrl);

                            myaccount_intent_service .putExtras(b);
                            // The flag is set before the service starts, so a second tap during
                            // the upload reaches the toast branch.
                            StringUTIL.isvideoAlreayUploading = true;

                            startService(myaccount_intent_service);
                            disableAllViews();
                        }
                        uploadImage();
                    } else {
                        toastSnack(StringUTIL.VIDEOALREADYUPLOADING);
                    }
                } else if (videosource.equals("youtube")) {
                    go.setVisibility(View.GONE);
                    dot_loader.setVisibility(View.VISIBLE);
                    uploadProgress.setVisibility(View.VISIBLE);
                    uploadProgress.setText("0%...");
                    status.setText("Uploading...");

                    // The YouTube upload itself runs in UploadService, given the content Uri as
                    // the intent data plus the account name and form values.
                    Intent uploadIntent = new Intent(getApplicationContext(), UploadService.class);
                    uploadIntent.setData(mFileUri);
                    uploadIntent.putExtra("accountName", mChosenAccountName);
                    uploadIntent.putExtra("user_id", getString("user_id"));
                    uploadIntent.putExtra("session_id", getString("session_id"));
                    uploadIntent.putExtra("title", etexttitle.getText().toString());
                    uploadIntent.putExtra("selectedPicUrl", selectedPicUrl);
                    uploadIntent.putExtra("email", sharedPreferences.getString("email", ""));
                    uploadIntent.putExtra("video_duration", video_duration);
                    uploadIntent.putExtra("videoPrivacy", videoPrivacy);
                    uploadIntent.putExtra("video_type", video_type);

                    StringUTIL.isvideoAlreayUploading = true;
                    disableAllViews();
                    startService(uploadIntent);

                } else if (videosource.equals("facebook")) {
                    go.setVisibility(View.GONE);

                    title = etexttitle.getText().toString();
                    disableAllViews();
                    status.setText("Uploading...");
                    // Nothing is uploaded here; the Facebook flow continues in
                    // onFBLoginSuccessfully and then onFbId.
                    String[] FB_BASIC_PERMISSIONS = {"publish_actions"};
                    doLogin(FB_BASIC_PERMISSIONS);

                }
            }
        } else {
            toastSnack(StringUTIL.VIDEOALREADYUPLOADING);
        }
    }



    @Override
    public void onBackPressed() {
        // Same cancel logic as back(), applied to the system back button.
        if (videouploadingToFB == true) {

            StringUTIL.isvideoAlreayUploading = false;
            shareVideoAsync.cancel(true);
        }
        super.onBackPressed();
    }

    /**
     * Configures Video_Upload with key "fileupload", which onTaskComplete matches, the file part
     * name "video", and no extra string parts, then posts the video to SENDVID_UPLOAD_URL.
     */
    private void uploadImage() {
        String picUploadUrl = StringUTIL.SENDVID_UPLOAD_URL;
        Video_Upload image_uploadAsync = new Video_Upload();
        image_uploadAsync.setStringParams(null);
        image_uploadAsync.setKey("fileupload");
        image_uploadAsync.setFILE_PARAMETER("video");
        String[] request = {picUploadUrl, selectedPicUrl};
        // Reset before each upload so a stale cancel request does not stop the new one.
        doCancel = false;
        toastSnack(StringUTIL.VIDEOUPLOADING);
        // Dismissing the notification fires this broadcast, which sets doCancel; Video_Upload
        // checks it on every progress callback.
        Intent intent = new Intent(this, CancelUploadingBR.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, intent, 0);
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        // setOngoing(false) lets the user swipe the notification away, which is how the delete
        // intent, and so a cancel, is triggered.
        mBuilder.setContentTitle("360 VR").setContentText("Video Uploading... 0%").setSmallIcon(R.drawable.icon).setOngoing(false).setDeleteIntent(pendingIntent);
        image_uploadAsync.execute(request);

    }


    @Override
    public void onTaskComplete(String result, String key) {

        if (key.equalsIgnoreCase("fileupload")) {
            // Example: {"status":"ok","data":{"id":"abc","name":"n"}} gives parts[1]
            // "data":{"id":"abc", then "id":"abc", then "abc", and finally abc. A shorter reply
            // throws, and the caller's catch reports a connection error.
            String[] parts = result.split(",");
            String[] pieces = parts[1].split("\\{");
            String[] fields = pieces[1].split(":");
            String video_id = fields[1].replace("\"", "");
            GalleryVideoList.video_id = video_id;
            GalleryVideoList.isVideoUploadedtoSendVID = true;
            mNotifyManager.cancel(id);
            if (done != null) {
                done.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Compares class names with the running services list; getRunningServices is limited to the
     * caller's own services on newer Android releases.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }






    /**
     * Registers the Facebook video with the backend, passing GalleryVideoList.video_id for both id
     * arguments, "facebook" as the source and the stored fbId.
     */
    public void hitVideoUpload_Webservice() {

        String user_id = getString("user_id");
        String session_id = getString("session_id");
        String googleid = sharedPreferences.getString("googleID", "");



        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        String fbid = getString("fbId");
        git.video_upload(googleid, user_id, session_id, title, GalleryVideoList.video_id, GalleryVideoList.video_id, video_duration, "facebook", videoPrivacy, fbid, video_type, selectedPicUrl, getAppName(), "android",
                new retrofit.Callback<SignIn_retro_model>() {
                    @Override
                    public void success(SignIn_retro_model signIn_retro_model, Response response) {

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                        // A "true" success hides the uploading overlay; a false session status
                        // clears the stored login ids and restarts at MainActivity.
                        if (signIn_retro_model.getSuccess().equalsIgnoreCase("true")) {

                            if (uploading_thumbnail != null) {
                                uploading_thumbnail.setVisibility(View.GONE);
                            }

                        } else if ((signIn_retro_model.getSession_status().equals("false"))) {

                            sharedPreferences.edit().putString("googleID", "").apply();
                            MyActivity.writeString("user_id", "");
                            MyActivity.writeString("is_admin", "");

                                toastSnack(StringUTIL.SESSIONEXPIRE);
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                // NEW_TASK plus CLEAR_TASK empties the back stack so the user
                                // cannot return to this screen after the session expires.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onFBLoginError(FacebookException error) {

    }

    @Override
    protected void onFBLoginCancelled() {

    }

    @Override
    protected void onFBLoginSuccessfully(LoginResult loginResult, AccessToken accessToken) {
        // The Facebook id requested here is delivered to onFbId, where the share actually starts.
        getNewFBId();
    }

    @Override
    protected void onPostSharedError(FacebookException e) {

    }

    @Override
    protected void onPostSharedCancelled() {

    }

    @Override
    protected void onPostSharedSuccessfully(Sharer.Result result) {

    }

    /**
     * Guards onFbId so only the first delivered id starts a share; it is never reset, so each
     * instance shares to Facebook at most once.
     */
    boolean isCalledEarlier = false;

    @Override
    public void onFbId(String fbId) {


        if (!(isCalledEarlier)) {

            // Not shown here; it is passed to ShareVideoAsync via setPd and dismissed by the
            // backend callbacks.
            pd = new ProgressDialog(this);
            pd.setMessage("Uploading Video, Please wait...");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);

            if (uploadProgress != null) {
                uploadProgress.setText("0%");
            }
            if (status != null) {
                status.setText("Uploading...");
            }
            dot_loader.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.VISIBLE);
            videouploadingToFB = true;
            StringUTIL.isvideoAlreayUploading = true;

            shareVideoAsync = new MyFacebookActivity.ShareVideoAsync();
            shareVideoAsync.setFbId(fbId);
            shareVideoAsync.setPd(pd);
            // Shares the file at selectedPicUrl; the result arrives in onFBShareVideoCompleted.
            shareVideoAsync.execute(selectedPicUrl);
            isCalledEarlier = true;
        }
    }

    @Override
    protected void onFBShareVideoCompleted(GraphResponse graphResponse) {
        // Splitting on double quotes makes parts[3] the value of the first quoted pair, e.g.
        // "id":"123" gives pieces ..., id, :, 123, so video_id is 123.
        String[] parts = graphResponse.toString().split("\"");

        String video_id;
        try {
            video_id = parts[3];
            GalleryVideoList.video_id = video_id;

            if (uploadProgress != null) {
                uploadProgress.setText("100%");
            }
            if (status != null) {
                status.setText("Uploaded");
            }
            if (dot_loader != null) {
                dot_loader.setVisibility(View.GONE);
            }
            StringUTIL.isvideoAlreayUploading = false;
            if (done != null) {
                done.setVisibility(View.VISIBLE);
            }
            hitVideoUpload_Webservice();
        } catch (Exception e) {
            toastSnack(StringUTIL.VIDEONOTUPLOADED);
            StringUTIL.isvideoAlreayUploading = false;
            finish();
        }
    }

    private void dialog_nota360() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Selected video is not 360\u00b0...!")
                .setCancelable(true)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.create();
    }

    /**
     * Draws each SpinnerModel as an icon plus label in the dropdownselected layout, for both the
     * closed spinner and its dropdown.
     */
    private class ArrayAdapter_Spinner extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<SpinnerModel> array;

        public ArrayAdapter_Spinner(Context context, ArrayList<SpinnerModel> array) {
            mInflater = LayoutInflater.from(context);
            this.array = array;
        }

        public int getCount() {
            return array.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ListContent holder;
            // View-holder pattern: the child views are looked up once per inflated row and cached
            // in the tag, so recycled rows skip findViewById.
            if (v == null) {
                v = mInflater.inflate(R.layout.dropdownselected, null);
                holder = new ListContent();
                holder.contact_text = (TextView) v.findViewById(R.id.tv_dropDownMenu);
                holder.iconImage = (ImageView) v.findViewById(R.id.iconImage);
                v.setTag(holder);
            } else {
                holder = (ListContent) v.getTag();
            }
            // Reset on every bind because a recycled row may carry another row's state.
            holder.iconImage.setVisibility(View.VISIBLE);

            holder.contact_text.setText("" + array.get(position).getValue());
            // The icon name is resolved to a drawable id at runtime by name; an empty name skips
            // the lookup and leaves the image unchanged.
            if (!array.get(position).getIcon().equals("")) {
                holder.iconImage.setImageResource(getResources()
                        .getIdentifier(array.get(position).getIcon(), "drawable", getPackageName()));
            }

            return v;
        }
    }

    static class ListContent {
        ImageView iconImage;
        TextView contact_text;
    }


    /**
     * Scans the video file as text lines for the "GSpherical" metadata marker and returns "1" if
     * it is found or "0" otherwise; onPostExecute turns that into the video type.
     */
    class IsVideo360 extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String gURL;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(UploadProgress.this);
            pDialog.setMessage("Please wait... Analyzing video...");
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            // show() is wrapped so a failure to attach the dialog, for example when the window is
            // gone, does not stop the analysis.
            try{
                pDialog.show();
            }catch(Exception e){}

        }

        @Override
        protected String doInBackground(String... params) {
            String response = "0";
            File fl = new File(params[0]);
            try {

                // The binary file is read line by line as text; the marker only needs to occur
                // within some line, and the loop stops at the first hit.
                BufferedReader br = new BufferedReader(new FileReader(fl));
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.contains("GSpherical")) { // Google spherical metadata
                        response = "1";
                        break;
                    } else {
                        response = "0";
                    }
                }
                br.close();
            } catch (IOException e) {

            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // A spherical file locks the spinner to 360°; otherwise the user may still switch to
            // 360° by hand.
            if (response.equals("1")) {
                video_type = "spherical";
                spinner_videotype.setSelection(0);
                spinner_videotype.setEnabled(false);
            } else {
                video_type = "plain";
                spinner_videotype.setSelection(1);
                spinner_videotype.setEnabled(true);
            }

        }
    }

    /**
     * Posts one file plus optional string parts as multipart form data, reports byte progress to
     * the notification and the screen, and passes the server reply to onTaskComplete under the
     * configured key.
     */
    public class Video_Upload extends AsyncTask<String[], Integer, String> {
        private FileBody fb;
        RecoverySystem.ProgressListener pl;

        String key = null;
        boolean resizePic = false;

        public boolean isResizePic() {
            return resizePic;
        }

        public void setResizePic(boolean resizePic) {
            this.resizePic = resizePic;
        }

        Map<String, String> stringParams = new HashMap<>();

        private String FILE_PARAMETER = "file";
        private String CONTENT_TYPE = "application/pdf";

        public String getFILE_PARAMETER() {
            return FILE_PARAMETER;
        }

        public void setFILE_PARAMETER(String FILE_PARAMETER) {
            this.FILE_PARAMETER = FILE_PARAMETER;
        }


        public Map<String, String> getStringParams() {
            return stringParams;
        }

        public void setStringParams(Map<String, String> stringParams) {
            this.stringParams = stringParams;
        }

        public String getCONTENT_TYPE() {
            return CONTENT_TYPE;
        }

        public void setCONTENT_TYPE(String CONTENT_TYPE) {
            this.CONTENT_TYPE = CONTENT_TYPE;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread and relies on mBuilder and mNotifyManager, which uploadImage
            // sets before calling execute.
            mBuilder.setProgress(100, 0, false);
            if (uploadProgress != null) {
                uploadProgress.setText("0%");
            }
            if (status != null) {
                status.setText("Uploading...");
            }



            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        protected String doInBackground(String[]... params) {

            String result = "";
            HttpClient httpclient = new DefaultHttpClient();
            // params[0][0] is the upload URL and params[0][1] the local file path, as built in
            // uploadImage.
            HttpPost httppost = new HttpPost(params[0][0]);

            final String pathToOurFile = params[0][1];
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {


                                // Checked on every progress callback; cancel(true) makes AsyncTask
                                // skip onPostExecute, and the flags, VRService and the screen are
                                // all cleaned up here.
                                if (doCancel == true) {
                                    cancel(true);
                                    GalleryVideoList.isVideoUploadedtoSendVID = false;
                                    StringUTIL.isvideoAlreayUploading = false;
                                    if(myaccount_intent_service!=null){
                                        stopService(myaccount_intent_service);
                                    }
                                    finish();
                                }

                                // Float division avoids integer truncation to 0; the int cast
                                // floors, e.g. 1,234,567 of 10,000,000 bytes gives 12.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

                // uploadImage passes null, so for video uploads only the file part is sent.
                if (getStringParams() != null) {
                    for (Map.Entry<String, String> entry : getStringParams().entrySet()) {
                        String key = entry.getKey();
                        entity.addPart(key, new StringBody(entry.getValue()));
                    }
                }

                final File sourceFile = new File(pathToOurFile);
                fb = new FileBody(sourceFile);
                entity.addPart(getFILE_PARAMETER(), fb);
                // Read after every part is added and before execute, so the progress callbacks
                // divide by the full length.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();
                // On an exception, result stays "", and onTaskComplete then throws on the split,
                // which onPostExecute turns into the connection-error path.
                result = EntityUtils.toString(httpEntity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // setProgress(0, 0, false) removes the bar from the notification before the final
                // notify.
                if (!isEmpty(getKey())) {
                    mBuilder.setProgress(0, 0, false);
                }
                mNotifyManager.notify(id, mBuilder.build());
                // Called inside the try, so a parse failure in onTaskComplete shows
                // ERRORINCONNECTION and ends the upload (flag cleared, VRService stopped).
                onTaskComplete(result, getKey());
            } catch (Exception e) {
                e.printStackTrace();
                toastSnack(StringUTIL.ERRORINCONNECTION);
                StringUTIL.isvideoAlreayUploading = false;
                if (myaccount_intent_service != null) {
                    stopService(myaccount_intent_service);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            mBuilder.setProgress(100, progress[0], false);

            mNotifyManager.notify(id, mBuilder.build());
            // Set after notify, so the new percentage text appears with the next notify call.
            mBuilder.setContentText("Video Uploading... " + progress[0] + "%");
            if (uploadProgress != null) {
                uploadProgress.setText(progress[0] + "%");
            }
            if (status != null) {
                status.setText("Uploading... ");
            }
            // 100% means every byte was written, before the server has replied; the done button
            // appears only after onTaskComplete parses the reply.
            if (progress[0] == 100) {

                mBuilder.setContentText("Your video has been uploaded successfully");
                toastSnack(StringUTIL.VIDEOUPLOADED);
                if (uploadProgress != null) {
                    uploadProgress.setText("100%");
                }
                if (status != null) {
                    status.setText("Uploaded");
                }
                if (dot_loader != null) {
                    dot_loader.setVisibility(View.GONE);
                }
                if (uploading_thumbnail != null) {
                    uploading_thumbnail.setVisibility(View.GONE);
                }
            }
        }
    }






    /**
     * Builds an OAuth2 credential for the chosen account and a YouTube client, then uploads and
     * polls with Thread.sleep, so it must run off the main thread; an interruption ends it
     * silently.
     */
    void youtubeVideoUplaodStart(){
        // Upload through ResumableUpload
        credential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Lists.newArrayList(Auth.SCOPES));

        credential.setSelectedAccountName(mChosenAccountName);
        // The credential backs off exponentially between its own HTTP retries.
        credential.setBackOff(new ExponentialBackOff());

        YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential)
                .setApplicationName("360 vr").build();

        try {
            tryUploadAndShowSelectableNotification(mFileUri, youtube);
        }catch (InterruptedException e){


        }
    }



    /**
     * A single transport and JSON factory are shared by every YouTube client built by this
     * instance.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();
    GoogleAccountCredential credential;


    /**
     * Tries to upload a single video to YouTube. Returns null if the file is not found;
     * other exceptions are rethrown. Returns the video id if successful.
     *
     * @param youtube  service object used for making YouTube API requests.
     * @param fileUri pointer to locally-stored video file to upload.
     */
    private String tryUpload(Uri fileUri, YouTube youtube) {
        // Opens a file descriptor only to read the size and a separate stream for the bytes, then
        // queries the DATA column for the file path; it returns null when the file cannot be
        // opened.
        InputStream uploadStream = null;
        ParcelFileDescriptor fileDescriptor = null;
        String uploadedVideoId=null;
        try {
            fileDescriptor = getContentResolver().openFileDescriptor(fileUri, "r");
            long fileSize = fileDescriptor.getStatSize();
            uploadStream = getContentResolver().openInputStream(fileUri);
            String[] proj = { MediaStore.Images.Media.DATA  };
            // The cursor is closed only when the upload call returns normally.
            Cursor cursor = getContentResolver().query(fileUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            uploadedVideoId= ResumableUpload.upload(youtube, uploadStream, fileSize, fileUri, cursor.getString(column_index), getApplicationContext());
            cursor.close();
        } catch (FileNotFoundException e) {

        } finally {
            // Both handles are closed whatever happened, and close errors are ignored.
            try {
                if (fileDescriptor != null) fileDescriptor.close();
                if (uploadStream != null) uploadStream.close();
            } catch (IOException e) {
            }
        }

        return uploadedVideoId;
    }

    /**
     * Tries to upload and show selectable notification. Will reattempt uploading on failure
     * a fixed number of times before giving up. Reattempts occur approximately
     * UPLOAD_REATTEMPT_DELAY_SEC seconds apart.
     * @param fileUri
     * @param youtube
     * @throws InterruptedException
     */
    private void tryUploadAndShowSelectableNotification(
            Uri fileUri, YouTube youtube) throws InterruptedException {

        // Loops until an upload returns an id or the retries run out; each failure waits
        // UPLOAD_REATTEMPT_DELAY_SEC (60 s), so three retries add about three minutes.
        while (true) {
            String videoId = tryUpload(fileUri, youtube);

            if (videoId != null) {
                // The id is stored in the field so hitYTVideoUpload_Webservice can send it.
                video_id=videoId;
                tryShowSelectableNotification(videoId, youtube);
                StringUTIL.isvideoAlreayUploading = false;
                if (done != null) {
                    done.setVisibility(View.VISIBLE);
                }
                hitYTVideoUpload_Webservice();
                break;
            } else if (mUploadAttemptCount++ < MAX_RETRY) {
                pause(UPLOAD_REATTEMPT_DELAY_SEC * 1000);
            } else {
                break;
            }
        }
    }

    /**
     * Tries to show selectable notification for the input video. Will poll processing status a fixed
     * period of time at regular intervals before giving up. Reattempts occur
     * PROCESSING_POLL_INTERVAL_SEC seconds apart.
     * @param videoId
     * @param youtube
     * @throws InterruptedException
     */
    private void tryShowSelectableNotification(String videoId, YouTube youtube)
            throws InterruptedException {
        // The timeout is measured from here, not from the start of the upload.
        mStartTime = System.currentTimeMillis();

        boolean processed = false;
        while (!processed) {
            processed = ResumableUpload.checkIfProcessed(videoId, youtube);
            if (processed) {
                ResumableUpload.showSelectableNotification(videoId, getApplicationContext());
                break;
            }

            // Checked after each unprocessed result; with a 1200 s limit and 60 s pauses there are
            // about 21 checks before giving up.
            if (timeoutExpired(mStartTime, PROCESSING_TIMEOUT_SEC)) {
                break;
            }
            pause(PROCESSING_POLL_INTERVAL_SEC * 1000);
        }
    }

    private static void pause(int duration) throws InterruptedException {
        Thread.sleep(duration);
    }

    private static boolean timeoutExpired(long startTime, int timeoutSeconds) {
        long currTime = System.currentTimeMillis();
        long elapsed = currTime - startTime;
        // 1200 * 1000 = 1,200,000 ms, well within int range.
        if (elapsed >= (timeoutSeconds * 1000)) {
            return true;
        }
        return false;
    }

    /**
     * Registers the YouTube video id with the backend with source "youtube" and an empty Facebook
     * id; a failure is ignored.
     */
    public void hitYTVideoUpload_Webservice() {


        String googleid = sharedPreferences.getString("googleID", "");
        String session_id = getString("session_id");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.video_upload(googleid, getString("user_id"), session_id, title, video_id, video_id, video_duration, "youtube", videoPrivacy, "", video_type, selectedPicUrl, getAppName(), "android",
                new retrofit.Callback<SignIn_retro_model>() {
                    @Override
                    public void success(SignIn_retro_model signIn_retro_model, Response response) {

                        if (signIn_retro_model.getSuccess().equalsIgnoreCase("true")) {
                            // Retrofit 1 delivers callbacks on the Android main thread, so the
                            // static views can be updated directly.
                            uploadProgress.setText("100%");
                            status.setText("Uploaded");
                            dot_loader.setVisibility(View.GONE);
                        } else if ((signIn_retro_model.getSession_status().equals("false"))) {
                            sharedPreferences.edit().putString("googleID", "").apply();
                            MyActivity.writeString("user_id", "");
                            MyActivity.writeString("is_admin", "");
                            toastSnack(StringUTIL.SESSIONEXPIRE);
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                    }
                });
    }


    /**
     * Integer division floors to whole kilobytes; File.length returns 0 for a missing file, giving
     * "0".
     */
    public String getFileSize(String path) {
        File file = new File(path);
        long fileSizeInKB = file.length() / 1024;
        return String.valueOf(fileSizeInKB);
    }

    /**
     * Locks the form while an upload runs so the title, privacy and type cannot change mid-upload;
     * enableAllViews reverses it.
     */
    void disableAllViews(){
        etexttitle.setEnabled(false);
        spinner .setEnabled(false);
        spinner_videotype .setEnabled(false);
        go .setEnabled(false);

    }
    void enableAllViews(){
        etexttitle.setEnabled(true);
        spinner .setEnabled(true);
        spinner_videotype .setEnabled(true);
        go .setEnabled(true);
    }
}
