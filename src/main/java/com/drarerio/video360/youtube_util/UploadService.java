/*
 * Runs on IntentService's worker thread. It builds an authorized YouTube client for the chosen
 * account and streams the picked video up through ResumableUpload. On success it posts the watch
 * notification and registers the video id with the app's server through Retrofit.
 * StringUTIL.isvideoAlreayUploading is cleared after a failed upload and after either registration
 * answer, so a new upload is not blocked.
 */
package com.drarerio.video360.youtube_util;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.drarerio.video360.ImageFilePath;
import com.drarerio.video360.R;
import com.drarerio.video360.StringUTIL;
import com.drarerio.video360.UploadProgress;
import com.drarerio.video360.gitapi;
import com.drarerio.video360.RetroModels.SignIn_retro_model;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.InputStream;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Uploads the video of the intent's data Uri to the YouTube account "accountName", then registers
 * it with video_upload (source "youtube") and shows the end on UploadProgress.
 */
public class UploadService extends IntentService {

    public UploadService() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri fileUri = intent.getData();
        // The credential asks for the upload and read-only scopes and uses the account name the
        // intent carries.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Lists.newArrayList(Auth.SCOPES));
        credential.setSelectedAccountName(intent.getStringExtra("accountName"));
        // The back-off retries token fetches that fail with a temporary error.
        credential.setBackOff(new ExponentialBackOff());
        // The client library adds its own youtube/v3 service path, so that part is removed from
        // the configured base to avoid doubling it.
        YouTube youtube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setRootUrl(StringUTIL.Webservice_YOUTUBEBASEURL.replace("youtube/v3", ""))
                .setApplicationName(getString(R.string.app_name)).build();
        String videoId = null;
        // The descriptor only supplies the byte length; it and the stream are both closed when the
        // try ends, whether or not the upload threw.
        try (ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(fileUri, "r");
             InputStream stream = getContentResolver().openInputStream(fileUri)) {
            videoId = ResumableUpload.upload(youtube, stream, fd.getStatSize(), fileUri, ImageFilePath.getPath(this, fileUri), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null id, from a failed upload or from an error opening the Uri, ends the work here
        // without registering anything.
        if (videoId == null) {
            StringUTIL.isvideoAlreayUploading = false;
            return;
        }
        ResumableUpload.showSelectableNotification(videoId, this);
        // Falls back to "" when no Google id is stored.
        String googleId = getSharedPreferences("OPEN_VIA", MODE_PRIVATE).getString("googleID", "");
        gitapi git = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build().create(gitapi.class);
        // The YouTube id fills two of the request's fields, and the source is fixed to "youtube".
        git.video_upload(googleId, intent.getStringExtra("user_id"), intent.getStringExtra("session_id"),
                intent.getStringExtra("title"), videoId, videoId, intent.getStringExtra("video_duration"), "youtube",
                intent.getStringExtra("videoPrivacy"), "", intent.getStringExtra("video_type"), intent.getStringExtra("selectedPicUrl"),
                getString(R.string.app_name), "android", new Callback<SignIn_retro_model>() {
                    @Override
                    public void success(SignIn_retro_model model, Response response) {
                        StringUTIL.isvideoAlreayUploading = false;
                        // The progress screen's views are static; the null check skips them when
                        // that screen was never created, and a reply whose success is not "true"
                        // leaves the screen unchanged.
                        if ("true".equalsIgnoreCase(model.getSuccess()) && UploadProgress.status != null) {
                            UploadProgress.uploadProgress.setText("100%");
                            UploadProgress.status.setText("Uploaded");
                            UploadProgress.dot_loader.setVisibility(View.GONE);
                            UploadProgress.done.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        StringUTIL.isvideoAlreayUploading = false;
                    }
                });
    }
}
