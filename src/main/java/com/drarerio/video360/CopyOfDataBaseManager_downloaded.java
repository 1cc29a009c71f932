package com.drarerio.video360;

import android.content.Context;

/** Where each downloaded social video was saved (paths: user_video_id to local_path). */
public class CopyOfDataBaseManager_downloaded extends CopyOfDataBaseManager {

    public CopyOfDataBaseManager_downloaded(Context context) {
        super(context, "downloaded.db", "CREATE TABLE IF NOT EXISTS paths (user_video_id TEXT, local_path TEXT)");
    }
}
