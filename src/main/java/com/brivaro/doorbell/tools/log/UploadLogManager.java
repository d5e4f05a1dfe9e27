/*
 * Gathers the newest log files named in the history, zips them and posts the archive, then reports
 * the outcome to the registered activity with a broadcast. startUpload runs UploadHistoryTask on a
 * new thread, and that task calls back uploadLogs with the history lines. uploadLogs builds the
 * credentials, empties the staging folder, copies in the recent logs, zips the folder and hands
 * the zip to an Uploader. The Uploader's callbacks come back to this shared instance.
 */
package com.brivaro.doorbell.tools.log;

import android.app.Activity;
import android.content.Intent;

import com.brivaro.doorbell.tools.upload.Uploader;
import com.brivaro.doorbell.tools.upload.UploadListener;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.doorbell.tools.file.ZipHelper;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadLogManager implements UploadListener{

    private Activity activity;


    private String userName;

    private String password;

    private int onlyMe;

    private static UploadLogManager instance;

    private int uploadCount;

    private Runnable historyTask;


    private UploadLogManager() {

        historyTask = new UploadHistoryTask(this);

        Logger.debug("UploadLog", "upload history log file.");
    }

    public static UploadLogManager getInstance() {
        if (instance == null) {
            synchronized (UploadLogManager.class) {
                if (instance == null) {
                    instance = new UploadLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so overlapping uploads run one after another rather than clearing or zipping
     * the shared staging folder at once. Without credentials it returns before touching any files
     * and sends no broadcast.
     */
    synchronized void uploadLogs(ArrayList<String> list) {

        Uploader uploader = new Uploader();

        uploader.setListener(this);

        Map<String, String> credentials = buildCredentials();

        if (credentials == null) return;

        prepareZipDir();

        int startCount = 0;

        int len = list.size();

        // Only the last four history entries are considered; with seven lines, startCount is 3 and
        // indices 3 to 6 are processed.
        if (len > 4){
            startCount = len - 4;
            uploadCount = 4;
        }else {
            uploadCount = len;
        }

        while (startCount < len) {

            Logger.debug("UploadLog", "checkListLogs path: ", list.get(startCount));

            String logFile = list.get(startCount);

            // Keeps the text after the last slash, so the copy in the staging folder has the same
            // name as its source.
            String fileName = logFile.substring(logFile.lastIndexOf("/") + 1, logFile.length());
            try {
                long fileSize = FileUtils.getFileSize(logFile);

                Logger.info("UploadLog", "checkListLogs checkLogListCopyFile fileSize------->", fileSize);

                // Files under 10,240 bytes are skipped. A failure to size or copy one file is
                // printed, and the loop moves on to the next file.
                if (fileSize >= 10 * 1024) {

                    String desFilePath = LogManager.getStorageRoot() + "/brivaro/r20/log/zipFile/" + fileName;

                    Logger.info("UploadLog", "checkListLogs checkLogListCopyFile srcFilePath------->", logFile);

                    Logger.info("UploadLog", "checkListLogs checkLogListCopyFile destFilePath------->", desFilePath);

                    FileUtils.copyFile(logFile, desFilePath);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            startCount++;
        }

        try {
            String desZipPath = LogManager.getStorageRoot() + "/brivaro/r20/log/zipFile.zip";

            String resZipPath = LogManager.getStorageRoot() + "/brivaro/r20/log/zipFile/";

            Logger.info("UploadLog", "checkListLogs checkLogListCopyFile desZipPath------->", desZipPath);

            Logger.info("UploadLog", "checkListLogs checkLogListCopyFile resZipPath------->", resZipPath);

            ZipHelper.zipDir(resZipPath, desZipPath);

            sendZip(uploader, credentials,desZipPath);

        } catch (IOException e) {
            // A failure to zip is reported through onResult with code 0, so the activity still
            // receives a failure broadcast.
            e.printStackTrace();
            onResult(0, e.getMessage());
        }
    }


    /**
     * Adds the current time to the parameter map, then starts the upload with the archive path,
     * "upload" and the device id. It returns true once the upload call has been made, and false
     * when the path is empty or the zip is missing.
     */
    private boolean sendZip(Uploader uploader, Map<String,String> params, String zipFilePath) {

        boolean result = false;

        if (StringUtils.isEmpty(zipFilePath)) {

            Logger.error("UploadLog", "upload file name is null.");

        }else{

            if (new File(zipFilePath).exists()) {

                String deviceId = DoorBellService.brivaroUser.getDeviceId().toString();

                params.put("time", Long.toString(System.currentTimeMillis()));

                uploader.setContentType("text/html");

                uploader.upload(zipFilePath,"upload",deviceId,params);

                result = true;
            }
        }

        return result;
    }

    /**
     * Creates the staging folder if it is absent, or clears files left by an earlier upload if it
     * has any, then passes the same path to FileUtils.deleteFile.
     */
    private void prepareZipDir() {

        String rootDir = LogManager.getStorageRoot();

        String zipDirPath = rootDir + "/brivaro/r20/log/zipFile/";

        File zipDir = new File(zipDirPath);

        int count = 0;

        if (zipDir.exists()) {

            File emptyDir = new File(zipDirPath);

            String[] lists = emptyDir.list();

            count = lists.length;

        } else {

            zipDir.mkdirs();
        }

        if (count > 0) {
            FileUtils.clearDir(zipDirPath, false);
        }

        FileUtils.deleteFile(rootDir + "/brivaro/r20/log/zipFile/");

    }

    /**
     * Values from setCredentials take priority. If either is empty, both are replaced by the
     * service's user name and password, and those stay cached in the fields. Returns null if even
     * those are empty. role carries onlyMe, which is 0 unless it was set.
     */
    private Map<String,String> buildCredentials() {

        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
            Logger.warn("UploadLog", "upload log file. userName or pwd is empty one. ");
            userName = DoorBellService.getServiceInstance().getUserName();
            password = DoorBellService.getServiceInstance().getPassword();
            if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
                Logger.warn("UploadLog", "upload log file. userName or pwd is empty two. ");
                return null;
            }
        }

        Map<String,String> creds = new HashMap<String,String>();

        creds.put("role", Integer.toString(onlyMe));
        creds.put("pt", "android");
        creds.put("username", userName);
        creds.put("passwd", password);

        return creds;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onResult(int code, String result) {

        boolean flag = false;

        // Success needs code 1 and a JSON body whose code field is 4000. Any other code replaces
        // the message with that code as text, so 4001 becomes "4001". Unparseable JSON leaves the
        // flag false and keeps the raw text as the message.
        if (1 == code && StringUtils.isNotEmpty(result)) {

            try {
                JSONObject resJson = new JSONObject(result);

                int errorCode = 0;

                errorCode = resJson.optInt("code");

                if (errorCode == 4000) {

                    flag = true;
                } else {
                    flag = false;
                    result = String.valueOf(errorCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent("method_uploadlog_client");
        intent.putExtra("method_uploadlog_client_result_code", flag);
        intent.putExtra("method_uploadlog_client_result_message", result);
        // setActivity must be called before a result arrives, because the broadcast is sent
        // through the stored activity; progress and error callbacks send nothing.
        activity.sendBroadcast(intent);

    }

    @Override
    public void onError(int code) {

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCredentials(String userName, String password, int onlyMe) {
        this.userName = userName;
        this.password = password;
        this.onlyMe = onlyMe;
    }

    public void startUpload() {


        new Thread(historyTask).start();
    }

}
