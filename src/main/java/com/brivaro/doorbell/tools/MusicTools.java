/*
 * Pauses media playback by sending a pause media key on a background MediaKeyThread. It also
 * reports whether audio is playing through AudioManager.isMusicActive. The two aliases at the end
 * delegate to these.
 */
package com.brivaro.doorbell.tools;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音频相关的工具
 *
 */
public class MusicTools {

	/**
	 * 在新线程中发送暂停音频的media key
	 */
	public static void sendMediaKey() {
		new MediaKeyThread().start();
	}

	/**
	 * 判断是否有音频正在播放
	 *
	 * @param context
	 *            上下文环境
	 * @return {@code true}表示有音频正在播放
	 */
	public static boolean isMusicPlaying(Context context) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		return am.isMusicActive();
	}

	public static boolean isMusicActive(Context context) { return isMusicPlaying(context); }
	public static void pauseMusic() { sendMediaKey(); }
}
