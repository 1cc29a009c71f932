package com.drarerio.video360;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Sent when the upload notification is swiped away: asks the running upload to stop. */
public class CancelUploadingBR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UploadProgress.doCancel = true;
    }
}
