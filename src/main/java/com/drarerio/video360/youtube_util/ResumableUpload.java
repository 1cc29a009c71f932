/*
 * Wraps the YouTube Data API client for uploads. upload inserts a video through the resumable
 * media protocol and updates a progress notification as it goes. checkIfProcessed polls the
 * video's processing state, and showSelectableNotification posts a tappable link to the video. The
 * two notification ids differ, so removing the progress notification at the end of an upload
 * leaves the link notification alone.
 */
package com.drarerio.video360.youtube_util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarerio.video360.R;
import com.drarerio.video360.StringUTIL;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** A resumable YouTube upload with its progress notification. */
public class ResumableUpload {
    private static final int UPLOAD_NOTIFICATION_ID = 1001;
    private static final int PLAYBACK_NOTIFICATION_ID = 1002;

    /**
     * Uploads size bytes of stream as a public video named after the file (path, else the Uri's
     * last segment). Returns the new video's id, or null when the upload failed.
     */
    public static String upload(YouTube youtube, InputStream stream, long size, Uri fileUri, String path, Context ctx) {
        final NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder is reused by every progress callback, so each update only moves the progress
        // bar of the same notification.
        final Notification.Builder builder = new Notification.Builder(ctx).setContentTitle("360 VR")
                .setContentText("Uploading to YouTube...").setSmallIcon(R.drawable.icon);
        try {
            Video video = new Video();
            // A null path falls back to the Uri's last path segment for the title.
            video.setSnippet(new VideoSnippet().setTitle(path != null ? new File(path).getName() : fileUri.getLastPathSegment()));
            video.setStatus(new VideoStatus().setPrivacyStatus("public"));
            InputStreamContent content = new InputStreamContent("video/*", new BufferedInputStream(stream));
            // The known length lets the uploader report getProgress as a fraction from 0 to 1.
            content.setLength(size);
            YouTube.Videos.Insert insert = youtube.videos().insert("snippet,status", video, content);
            MediaHttpUploader uploader = insert.getMediaHttpUploader();
            // With direct upload off the resumable protocol is used, which sends the media in
            // chunks and calls the listener between them.
            uploader.setDirectUploadEnabled(false);
            uploader.setProgressListener(u -> {
                if (u.getUploadState() == MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS) {
                    // The fraction is scaled to a percentage and truncated, so 0.378 becomes 37 of
                    // 100.
                    manager.notify(UPLOAD_NOTIFICATION_ID, builder.setProgress(100, (int) (u.getProgress() * 100), false).build());
                }
            });
            return insert.execute().getId();
        } catch (IOException e) {
            // An IOException becomes null; the finally block still removes the progress
            // notification.
            return null;
        } finally {
            // Runs on success and on failure, so no progress notification is left behind.
            manager.cancel(UPLOAD_NOTIFICATION_ID);
        }
    }

    /** True once YouTube has finished processing the video; false meanwhile or on an error. */
    public static boolean checkIfProcessed(String videoId, YouTube youtube) {
        try {
            List<Video> videos = youtube.videos().list("processingDetails").setId(videoId).execute().getItems();
            // Counts as done only when exactly one video comes back with processing details whose
            // status equals "succeeded"; because the constant is compared first, a null status
            // simply gives false.
            return videos.size() == 1 && videos.get(0).getProcessingDetails() != null
                    && "succeeded".equals(videos.get(0).getProcessingDetails().getProcessingStatus());
        } catch (IOException e) {
            return false;
        }
    }

    /** Posts a notification that opens the uploaded video. */
    public static void showSelectableNotification(String videoId, Context ctx) {
        // The watch link is the base URL with the video id appended.
        Intent watch = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUTIL.YOUTUBE_VIDEO_BASEURL + videoId));
        Notification notification = new Notification.Builder(ctx).setContentTitle("360 VR")
                .setContentText("Your video is on YouTube. Tap to watch it.").setSmallIcon(R.drawable.icon)
                .setContentIntent(PendingIntent.getActivity(ctx, 0, watch, 0)).setAutoCancel(true).build();
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(PLAYBACK_NOTIFICATION_ID, notification);
    }
}
