/*
 * Handles both buttons of the update dialog: it always closes the dialog, and only a which value
 * of 0 starts the download, provided external storage is mounted; otherwise a toast reports no SD
 * card. The three manager calls run in this order because the download handler uses the
 * notification builder that showDownloadNotification makes.
 */
package com.brivaro.doorbell.tools;

import android.content.DialogInterface;
import android.os.Environment;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

/**
 * dialog click listener
 *
 */
class UpdateDialogListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    UpdateDialogListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                // check sdcard
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    manager.registerCancelReceiver();
                    manager.showDownloadNotification();
                    manager.startDownload();
                } else {
                    Logger.showToast(manager.context, manager.context.getString(R.string.find_no_sdcard));
                }
                break;
            default:
                break;
        }
    }
}
