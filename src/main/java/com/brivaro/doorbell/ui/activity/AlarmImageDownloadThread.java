/*
 * Downloads one alarm's media over HTTPS on a background thread and hands the result to the
 * activity. The file path and extension follow alarmType. Zips are unpacked into the alarm folder
 * and the archive deleted, images and unpacked zips load through loadImageList, and video paths go
 * to the handler as message 2. Every failure ends in handler message 1, with text only for server
 * error bodies, and the connection is disconnected in every case.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Message;
import android.util.Log;

import com.brivaro.doorbell.R;
import java.io.File;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import com.brivaro.doorbell.tools.HttpsUtils;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.doorbell.tools.file.ZipHelper;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.module.alarm.AlarmType;

class AlarmImageDownloadThread extends Thread {
    final AlarmImageShowActivity activity;

    AlarmImageDownloadThread(AlarmImageShowActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        HttpsURLConnection connection = null;
        try {
            connection = HttpsUtils.createHttpsConnection(activity.alarmUrl);
            connection.setInstanceFollowRedirects(true);
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                // Example with folderPath "/a/" and alarmFileName "x": a zip goes to "/a/x.zip",
                // beside the folder it unpacks into. Video and image files go inside that folder
                // as "/a/x/x.mp4" and "/a/x/x.jpg".
                String basePath = activity.folderPath + activity.alarmFileName;
                String extension;
                if(activity.alarmType == AlarmType.PIR_ZIP.code){ //zip
                    extension = ".zip";
                }else if(activity.alarmType == AlarmType.PIR_VIDEO.code){ //mp4
                    basePath += File.separator + activity.alarmFileName;
                    extension = ".mp4";
                }else{ //jpg
                    basePath += File.separator + activity.alarmFileName;
                    extension = ".jpg";
                }
                String zipPath = basePath + extension; 
                boolean written = FileUtils.writeFile(zipPath, inputStream);
                Logger.info("AlarmImageShowActivity", " DownLoadImage zipPath: ", zipPath);
                Logger.error("AlarmImageShowActivity", " FileHelper.writeFile bo: ", written);
                if (written) {
                	// Any queued message 1 is dropped before success is reported, so a stale
                	// failure cannot show once the file is written.
                	activity.handler.removeMessages(1);
                	if(activity.alarmType == AlarmType.PIR_VIDEO.code){ //mp4
                        Message message = new Message();
                        message.what = 2;
                        message.obj = zipPath;
                        activity.handler.sendMessage(message);
                	}else{ //zip photo
                		if(activity.alarmType == AlarmType.PIR_ZIP.code){ //zip
	                        ZipHelper.unzip(new File(zipPath), activity.folderPath + activity.alarmFileName );
	                        // The archive is deleted after unpacking, leaving only the extracted
	                        // files in the alarm folder.
	                        new File(zipPath).delete();
                		}
                        // For zip and image alarms, dataReady and loadImageList run on this
                        // download thread, not through the handler.
                        activity.dataReady = true;
                        activity.loadImageList();
                	}
                } else {
                	// An empty message 1 carries no text, so the handler shows the retry view
                	// without a toast.
                	activity.handler.sendEmptyMessage(1);
                }
            } else {
            	activity.handler.removeMessages(1);
                InputStream errorStream = connection.getErrorStream();
                // The error body is parsed as JSON. A parse failure or any other exception here
                // lands in the catch, which sends an empty message 1.
                String errorText = activity.readStreamToString(errorStream, "utf-8");
                if (errorStream != null) errorStream.close();
                JSONObject errorBody = new JSONObject(errorText);
                // optInt gives 0 when code is absent. Only 4403 has its own text; 4607 shares the
                // generic load-failure text with every other code.
                int code = errorBody.optInt("code");
                Logger.info("AlarmImageShowActivity", errorBody.toString());
                Message message = new Message();
                message.what = 1;
                String errorMessage;
                if (code == 4403) {
                    errorMessage = activity.getString(R.string.alarm_media_err_4403);
                } else if (code == 4607) {
                    errorMessage = activity.getString(R.string.alarm_media_load_failed);
                } else {
                    errorMessage = activity.getString(R.string.alarm_media_load_failed);
                }
                message.obj = errorMessage;
                activity.handler.sendMessage(message);
            }
        } catch (Exception exception) {
            Log.e("AlarmImageShowActivity", "getBitmap catch Exception...");
            activity.handler.sendEmptyMessage(1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
