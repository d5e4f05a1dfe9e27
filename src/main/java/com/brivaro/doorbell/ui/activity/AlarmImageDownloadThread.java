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

    /**
     * Runs off the main thread and reports through handler messages. The image path instead calls
     * showImages directly from this thread.
     */
    public void run() {
        HttpsURLConnection httpsurlconnection = null;
        try {
            httpsurlconnection = HttpsUtils.createHttpsConnection(activity.alarmUrl);
            httpsurlconnection.setInstanceFollowRedirects(true);
            int i = httpsurlconnection.getResponseCode();
            if (i == 200) {
                InputStream inputstream = httpsurlconnection.getInputStream();
                String s = activity.folderPath + activity.alarmFileName;
                String s1;
                // Example with folderPath "/a/" and name "x": zip goes to /a/x.zip and unpacks
                // into /a/x. Video goes to /a/x/x.mp4 and any other type to /a/x/x.jpg.
                if(activity.alarmType == AlarmType.PIR_ZIP.code){ //zip
                    s1 = ".zip";
                }else if(activity.alarmType == AlarmType.PIR_VIDEO.code){ //mp4
                    s += File.separator + activity.alarmFileName;
                    s1 = ".mp4";
                }else{ //jpg
                    s += File.separator + activity.alarmFileName;
                    s1 = ".jpg";
                }
                String zipPath = s + s1; 
                boolean bo = FileUtils.writeFile(zipPath, inputstream);
                Logger.info("AlarmImageShowActivity", " DownLoadImage zipPath: ", zipPath);
                Logger.error("AlarmImageShowActivity", " FileHelper.writeFile bo: ", bo);
                if (bo) {
                	// Pending message 1 is removed before success is reported.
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
	                        // files.
	                        new File(zipPath).delete();
                		}
                        activity.dataReady = true;
                        activity.loadImageList();
                	}
                } else {
                	activity.handler.sendEmptyMessage(1);
                }
            } else {
            	// The error body is parsed as JSON. Non-JSON input throws and ends in the catch
            	// below.
            	activity.handler.removeMessages(1);
                InputStream inputstream1 = httpsurlconnection.getErrorStream();
                String s2 = activity.readStreamToString(inputstream1, "utf-8");
                if (inputstream1 != null) inputstream1.close();
                JSONObject jsonobject = new JSONObject(s2);
                int j = jsonobject.optInt("code");
                Logger.info("AlarmImageShowActivity", jsonobject.toString());
                Message message = new Message();
                message.what = 1;
                String s3;
                // 4403 gets its own text; 4607 and every other code share one.
                if (j == 4403) {
                    s3 = activity.getString(R.string.alarm_media_err_4403);
                } else if (j == 4607) {
                    s3 = activity.getString(R.string.alarm_media_load_failed);
                } else {
                    s3 = activity.getString(R.string.alarm_media_load_failed);
                }
                message.obj = s3;
                activity.handler.sendMessage(message);
            }
        } catch (Exception exception) {
            // Any failure, including a bad error body, sends message 1 with no text.
            Log.e("AlarmImageShowActivity", "getBitmap catch Exception...");
            activity.handler.sendEmptyMessage(1);
        } finally {
            if (httpsurlconnection != null) {
                httpsurlconnection.disconnect();
            }
        }
    }
}
