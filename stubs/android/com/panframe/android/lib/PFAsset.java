// Stand-in for the Panframe 360° video SDK's asset (a renderer). It plays its media on a clock: the
// first play() probes the duration (MediaMetadataRetriever; DEFAULT_DURATION when it gives none, ERROR
// when the source cannot be opened or a local file is missing) and reports LOADED, then PLAYING; pause() PAUSED, stop() STOPPED
// (time back to 0). The time runs on SystemClock.uptimeMillis while PLAYING, and COMPLETE is posted to
// the main looper when it reaches the duration. Times are in seconds. Reports come on the caller's
// thread (COMPLETE on the main thread); after release() none come.
package com.panframe.android.lib;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class PFAsset {
    /** Seconds played when the media's length cannot be read. */
    public static final float DEFAULT_DURATION = 60f;

    private final Context context;
    private final Uri uri;
    private PFAssetObserver observer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PFAssetStatus status = PFAssetStatus.STOPPED;
    private boolean loaded;
    private float duration;
    private float position;
    private long startedAt;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            report(PFAssetStatus.COMPLETE);
        }
    };

    PFAsset(Context context, Uri uri, PFAssetObserver observer) {
        this.context = context;
        this.uri = uri;
        this.observer = observer;
    }

    public PFAssetStatus getStatus() {
        return status;
    }

    public String getUrl() {
        return uri.toString();
    }

    public int getDownloadProgress() {
        return loaded ? 100 : 0;
    }

    public float getDuration() {
        return duration;
    }

    public float getPlaybackTime() {
        if (status != PFAssetStatus.PLAYING) {
            return position;
        }
        return Math.min(duration, position + (SystemClock.uptimeMillis() - startedAt) / 1000f);
    }

    public void play() {
        if (status == PFAssetStatus.PLAYING) {
            return;
        }
        if (!loaded) {
            if (!load()) {
                report(PFAssetStatus.ERROR);
                return;
            }
            report(PFAssetStatus.LOADED);
        }
        if (position >= duration) {
            position = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        report(PFAssetStatus.PLAYING);
        scheduleComplete();
    }

    public void pause() {
        if (status == PFAssetStatus.PLAYING) {
            position = getPlaybackTime();
            handler.removeCallbacks(complete);
            report(PFAssetStatus.PAUSED);
        }
    }

    public void stop() {
        handler.removeCallbacks(complete);
        position = 0;
        report(PFAssetStatus.STOPPED);
    }

    public void setPLaybackTime(float seconds) {
        position = Math.max(0, Math.min(duration, seconds));
        if (status == PFAssetStatus.PLAYING) {
            startedAt = SystemClock.uptimeMillis();
            scheduleComplete();
        }
    }

    public void release() {
        handler.removeCallbacks(complete);
        observer = null;
    }

    private boolean load() {
        String scheme = uri.getScheme();
        if ((scheme == null || "file".equals(scheme)) && (uri.getPath() == null || !new File(uri.getPath()).isFile())) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = millis == null ? DEFAULT_DURATION : Long.parseLong(millis) / 1000f;
            loaded = true;
        } catch (RuntimeException e) {
            loaded = false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return loaded;
    }

    private void scheduleComplete() {
        handler.removeCallbacks(complete);
        handler.postDelayed(complete, (long) ((duration - position) * 1000));
    }

    private void report(PFAssetStatus newStatus) {
        status = newStatus;
        if (observer != null) {
            observer.onStatusMessage(this, newStatus);
        }
    }
}
