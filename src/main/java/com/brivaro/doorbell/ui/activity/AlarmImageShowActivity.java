package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.widget.mediaplay.MediaPlayMainActivity;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.module.alarm.AlarmType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.commons.lang3.StringUtils;

/**
 * Shows the images or the video of an alarm.
 */
public class AlarmImageShowActivity extends BaseFragment {
	
	/**
	 * Image acquisition status display layout
	 */
	private LinearLayout loadingLayout;
	/**
	 * Retry the loading containers
	 */
	LinearLayout retryLayout;
	/**
	 * Log tag
	 */
	private final String logTag3 = "AlarmImageShowActivity";
	/**
	 * Handler message codes
	 */
	private final int MSG_IMAGE_LIST = 0, MSG_LOAD_FAILED = 1, MSG_RESERVED = 2,MSG_RESUME_CHECK=3;
	
	
	/**
	 * Picture acquisition address
	 */
	String alarmUrl;
	
	/** Image storage directory */
	String folderPath;

	/** Video store the name of the directory */
	String alarmFileName;

	/**
	 * Alarm type
	 */
	int alarmType;

	/**
	 * Tag data is ready
	 */
	boolean dataReady;

	/**
	 * focus activity
	 */
	boolean activityFocused;

	/**
	 * Video playback
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Processing picture load callback function
	 */
	Handler handler = new AlarmImageShowHandler(this);

	/**
	 * Returns the lowercased text after the last dot, or null when there is no dot, the dot is the
	 * first character or the dot is the last character; for example "b.JPG" gives "jpg", while
	 * ".mp4" and "b." give null.
	 */
	private String getFileExtension(String fileName) {
		String ext = null;
		int i = fileName.lastIndexOf('.');
		if (i > 0 && i < fileName.length() - 1) {
			ext = fileName.substring(i + 1).toLowerCase();
		}

		return ext;
	}

	/**
	 * Loads the alarm media
	 */
	final void loadAlarmMedia() {
		// A PIR video alarm is stored as an mp4 file, other alarms as pictures
		if (alarmType == AlarmType.PIR_VIDEO.code) {
			// The video lives in a folder named after the alarm: folderPath "/x/" and fileName
			// "a1" give "/x/a1/a1.mp4", so folderPath has to end with a separator.
			String videoPath = folderPath + alarmFileName + File.separator
					+ alarmFileName + ".mp4";
			// If dataReady is already set, a missing file is reported as a failure at once;
			// otherwise a download is started and guarded by the timeout.
			if (! FileUtils.exists(videoPath)) {
				if (dataReady) {
					handler.sendEmptyMessage(MSG_LOAD_FAILED);
				} else {
					scheduleTimeout();
				}
			} else {
				Logger.debug(logTag3,
						"DEBUG, startLoadImage mFolderPath isExist");
				hideLoading2();
				playVideo(videoPath);

			}
		} else {
			loadImageList();
		}
	}

	/**
	 * Plays the stored alarm video
	 * 
	 * @param path
	 *            file path
	 */
	void playVideo(final String path) {
		// onDestroy releases the player, so a download that ends after it plays nothing.
		if (mediaPlayer == null) {
			return;
		}

		if ( FileUtils.exists(path)) {
			try {
				// prepare() works synchronously, so the duration and video size read below are
				// available as soon as it returns.
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				int length = mediaPlayer.getDuration();
				Logger.debug(logTag3, "DEBUG, playVideo mMediaPlayer.getDuration: "
						+ length);
				// When the activity is not focused, nothing happens: there is no hand-off and no
				// failure message.
				if (activityFocused) {
					if (length > 0) {
						Logger.debug(logTag3,
								"DEBUG, playVideo: mMediaPlayer play start 111111111");
						// The local path and the video size go to the player activity, and this
						// one finishes so that going back does not return to it.
						Intent intent = new Intent(AlarmImageShowActivity.this,
								MediaPlayMainActivity.class);
						intent.putExtra("alarmVideoLocalPath", path);
						intent.putExtra("alarmVideoWidth",
								mediaPlayer.getVideoWidth());
						intent.putExtra("alarmVideoHeight",
								mediaPlayer.getVideoHeight());
						startActivity(intent);
						finish();
					} else {

						if (!activityFocused) {
							Logger.error(logTag3,
									"Error, playVideo: activityIsFocus is false");
						}
						if (length <= 0) {
							Logger.error(logTag3,
									"Error, playVideo: length <= 0");
							// A file with no positive duration is treated as broken; its folder is
							// deleted so that the next load does not reuse it.
							deleteVideoFolder();
						}
					}

				}
			} catch (IOException e) {
				Logger.error(logTag3,
						"ERROR, playVideo: IOException start");
				e.printStackTrace();
				deleteVideoFolder();
				// deleteVideoFolder has just queued a failure, so clearing queued failures before
				// sending leaves exactly one in the queue.
				handler.removeMessages(MSG_LOAD_FAILED);
				handler.sendEmptyMessage(MSG_LOAD_FAILED);

			}

		} else {
			Logger.error(logTag3,
					"Error, playVideo path does not exist");
			// The file vanished between the check in loadAlarmMedia and this point, so the user is
			// told and the screen closes.
			Logger.showToast(this, getString(R.string.text_not_video));
			finish();
		}

	}

	/**
	 * Set the timeout, start a download image thread
	 */
	private void scheduleTimeout() {
		// The failure fires after 90 seconds unless something removes it first: deleteVideoFolder,
		// the IOException branch or onDestroy.
		handler.sendEmptyMessageDelayed(MSG_LOAD_FAILED, 90000);

		new AlarmImageDownloadThread(this).start();
	}

	/**
	 * Play picture
	 */
	final void loadImageList() {
		// The trailing separator lets each listed file name be appended directly.
		String tFileFullPath = folderPath + alarmFileName + File.separator;
		if (!FileUtils.exists(tFileFullPath)) {
			if (dataReady) {
				handler.sendEmptyMessage(MSG_LOAD_FAILED);
			} else {
				scheduleTimeout();
			}
		} else {
			String[] tFileList = FileUtils.listFileNames(tFileFullPath);
			if (tFileList.length <= 0) {
				if (dataReady) {
					handler.sendEmptyMessage(MSG_LOAD_FAILED);
				} else {
					scheduleTimeout();
				}
			} else {
				// Sorting the names ascending and then copying them backwards gives descending
				// name order; for example a.jpg, b.mp4, c.jpg become c.jpg, b.mp4, a.jpg, which
				// yields the URLs for c.jpg and a.jpg.
				Arrays.sort(tFileList);
				ArrayList<String> tReversedFiles = new ArrayList<String>();
				for (int i = tFileList.length - 1; i > -1; i--) {
					tReversedFiles.add(tFileList[i]);
				}
				ArrayList<String> urlList = new ArrayList<String>();
				for (int i = 0; i < tReversedFiles.size(); i++) {
					String fileName = tReversedFiles.get(i);
					String extension = getFileExtension(fileName);
					// Only mp4 files are skipped, so names with no extension (null) are still
					// listed.
					if (!"mp4".equals(extension)) {
						String url = new StringBuilder("file://")
								.append(tFileFullPath).append(fileName)
								.toString();
						urlList.add(url);

					}
				}
				Message message = new Message();
				message.what = MSG_IMAGE_LIST;
				message.obj = urlList;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 *  Shows the loading layout
	 */
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the loading layout
	 */
	final void hideLoading2() {
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 *  Delete the video folder
	 */
	private void deleteVideoFolder() {
		Logger.debug(logTag3,
				"DEBUG, playVideo videoIsFailed deleteDirectory");
		// The whole alarm folder is removed, not only the mp4, so a later load finds nothing and
		// starts a new download.
		FileUtils.deleteDirectory(folderPath + alarmFileName);
		// Any pending failure, including the 90-second timeout, is replaced by one immediate
		// failure.
		handler.removeMessages(MSG_LOAD_FAILED);
		handler.sendEmptyMessage(MSG_LOAD_FAILED);
	}

	/**
	 * Reads the stream to its end in 1 KB chunks and decodes it. A null or empty encoding means
	 * UTF-8. An unknown encoding throws UnsupportedEncodingException, which is an IOException, so
	 * the result is "" just as for a read error; the stream is not closed here.
	 */
	public String readStreamToString(InputStream is, String encoding) {
		StringBuffer sb = new StringBuffer();
		byte[] inputStreamByte = new byte[1024];
		int len = 0;
		String value = "";
		try {
			if (encoding == null || encoding.equals("")) {
				// Use default coding
				encoding = "utf-8";
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(inputStreamByte)) != -1) {
				bos.write(inputStreamByte, 0, len);
			}
			sb.append(new String(bos.toByteArray(), encoding));
			value = sb.toString();
			return value;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		if (!(v.getId() == R.id.common_retry_layout))
			return;
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
		if (!isNetworkAvailable) {
			Logger.showToast(this, getString(R.string.error_check_network));
			return;
		}
		// With dataReady cleared, missing media triggers a fresh download instead of an immediate
		// failure.
		dataReady = false;
		retryLayout.setVisibility(View.GONE);
		String sessionId = DoorBellService.brivaroUser.getToken();
		if (StringUtils.isNotEmpty(alarmUrl)
				&& StringUtils.isNotEmpty(sessionId)) {
			// The lookbehind replaces the value after each "token=" up to the next "&"; for
			// example "a?token=old&id=5" becomes "a?token=NEW&id=5".
			alarmUrl = alarmUrl.replaceAll("(?<=token=)([^&]*)",
					sessionId);
		}
		showLoading();
		loadAlarmMedia();
	}

	/**
	 *  Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_image_show);
		Logger.debug(logTag3,
				"AlarmImageShowActivity onCreate----------------------->");
		// onDestroy releases the player and sets it to null, which is the case playVideo checks
		// for.
		mediaPlayer = new MediaPlayer();

		retryLayout = (LinearLayout) findViewById(R.id.common_retry_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		alarmUrl = getIntent().getStringExtra("url");
		folderPath = getIntent().getStringExtra("path");
		alarmFileName = getIntent().getStringExtra("fileName");
		// The type is -1 when the extra is absent. No loading starts here; loading is driven from
		// the message posted in onResume.
		alarmType = getIntent().getIntExtra("type", -1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every pending message, including the 90-second timeout, stops messages from
		// reaching a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing this flag stops playVideo from opening the player activity while this one is in
		// the background.
		activityFocused = false;
		Logger.debug(logTag3,
				"AlarmImageShowActivity onPause----------------------->");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(logTag3,
				"AlarmImageShowActivity onResume----------------------->");
		activityFocused = true;

		// Every resume clears dataReady and schedules a new check 300 ms later.
		dataReady = false;
		handler.sendEmptyMessageDelayed(MSG_RESUME_CHECK, 300);

	}
}
