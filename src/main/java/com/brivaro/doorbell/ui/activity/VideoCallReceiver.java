/*
 * Handles broadcasts for the video call screen. msg_callTerminated finishes the activity only when
 * its uid matches buddyUid. videoplay_status_playing sets previewReady and previewLoaded.
 * onOpenZigbeeLock is handled only while unlockPending is set: it cancels message 5, looks up a
 * text for the ret code in the parallel intArray and stringArray, stops the frame animation,
 * resets the capture icons, and then takes the path for that code. Codes -16, -11 and -4 show a
 * failure dialog, and -1, 0 and -2 show the remote-unlock dialog. Code 1 and all other codes play
 * an animation on both icons and queue message 6 after 3 s.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.MessageDialog;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.icvss.util.Logger;

class VideoCallReceiver extends BroadcastReceiver {

    VideoCallReceiver(VideoCallCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("msg_callTerminated")) {
            String uid = intent.getStringExtra("uid");
            // The call is made on buddyUid, so a null uid extra just goes to the log branch, while
            // buddyUid itself must not be null.
            if (this.activity.buddyUid.equals(uid)) {
                this.activity.finish();
            } else {
                Logger.logDebug("VideoCallActivity", "-- uid != uidTemp: --", this.activity.buddyUid, uid);
            }
        } else if (action.equals("videoplay_status_playing")) {
            this.activity.previewReady = this.activity.previewLoaded = true;
        } else if ((action.equals("onOpenZigbeeLock")) && (this.activity.unlockPending)) {
            // The flag is cleared first, so a second lock broadcast for the same request is
            // ignored.
            this.activity.unlockPending = false;
            this.activity.handler.removeMessages(5);

            // A missing ret extra reads as 0, which takes the remote-unlock dialog path.
            int code = intent.getIntExtra("ret", 0);
            String msg = null;

            // The arrays are matched by index: for example, if intArray[2] equals code,
            // stringArray[2] is used. If no entry matches, msg stays null and is passed on as
            // null.
            for (int i = 0; i < this.activity.intArray.length; i++) {
                if (code == this.activity.intArray[i]) {
                    msg = this.activity.stringArray[i];
                    break;
                }
            }

            AppTool.stopFrameAnimation();

            this.activity.resetCaptureIcons();

            switch (code) {
                case -16:
                case -11:
                case -4:
                    String failedText = this.activity.getString(R.string.open_lock_failed);
                    this.activity.lockIcon.setBackgroundResource(R.drawable.image_unlock_key_an_1);
                    this.activity.unlockIcon.setBackgroundResource(R.drawable.image_unlock_key_an_1);

                    View alertDialog = MessageDialog.getInstance(this.activity).showView(R.layout.dialog_open_lock_failed);

                    this.activity.errorText = ((TextView) alertDialog.findViewById(R.id.tv_open_lock_failed));

                    this.activity.dialogCancelButton = ((Button) alertDialog.findViewById(R.id.btn_open_lock_failed));

                    // A new VideoCallClickListener is attached each time this dialog is shown,
                    // bound to the same activity.
                    this.activity.dialogCancelButton.setOnClickListener(new VideoCallClickListener(this.activity));

                    this.activity.errorText.setText(failedText);

                    break;
                case -1:
                case 0:
                case -2:
                    // These codes show msg in a dialog, and unlike the animation paths, they queue
                    // no message 6.
                    this.activity.showRemoteUnlockDialog(msg);
                    break;
                case 1://正确的开锁
                    this.activity.lockText.setText(msg);
                    AppTool.playFrameAnimation("image_unlock_key_an_", this.activity.lockIcon, 11,
                            this.activity);
                    AppTool.playFrameAnimation("image_unlock_key_an_", this.activity.unlockIcon, 11,
                            this.activity);
                    // Message 6 is queued 3 s after the animation starts, on both this path and
                    // the default path.
                    this.activity.handler.sendEmptyMessageDelayed(6,
                            3000L);
                    break;
                default:
                    // Unlisted codes, for example 2 or -3, land here and show open_lock_failed in
                    // lockText instead of in a dialog.
                    String failedText1 = this.activity.getString(R.string.open_lock_failed);
                    this.activity.lockText.setText(failedText1);
                    AppTool.playFrameAnimation("image_lock_key_failed_an_", this.activity.lockIcon, 9,
                            this.activity);
                    AppTool.playFrameAnimation("image_lock_key_failed_an_", this.activity.unlockIcon, 9,
                            this.activity);
                    this.activity.handler.sendEmptyMessageDelayed(6,
                            3000L);
            }

        }
    }

    final VideoCallCaptureActivity activity;
}
