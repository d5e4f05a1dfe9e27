/*
 * A plain holder of alarm setting values. DeviceSettingClient.setAlarmSettings reads the six
 * values that have getters and copies them into an alarm_set request.
 */
package com.brivaro.icvss.core.module.setting;

public class AlarmSettingInfo {
	/**
	 * The getters map to request keys as follows: senseTime to sense_time, senseSensitivity to
	 * sense_sensitivity, captureNum to capture_num, and ringtone, volume and format to keys of the
	 * same name.
	 */
	private int senseTime;
	private int senseSensitivity;
	private int ringtone;
	private int volume;
	private int captureEnable;
	private int captureNum;
	private int format;
	private String ringtoneName;

	public int getSenseTime() {
		return senseTime;
	}

	public void setSenseTime(int senseTime) {
		this.senseTime = senseTime;
	}

	public int getSenseSensitivity() {
		return senseSensitivity;
	}

	public void setSenseSensitivity(int senseSensitivity) {
		this.senseSensitivity = senseSensitivity;
	}

	public int getRingtone() {
		return ringtone;
	}

	public void setRingtone(int ringtone) {
		this.ringtone = ringtone;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getCaptureNum() {
		return captureNum;
	}

	public void setCaptureNum(int captureNum) {
		this.captureNum = captureNum;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}
	@Override
	public String toString() {
		return "AlarmSettingInfo [senseTime=" + senseTime
				+ ", sense_sensitivity=" + senseSensitivity + ", ringtone="
				+ ringtone + ", volume=" + volume + ", capture_enable="
				+ captureEnable + ", capture_num=" + captureNum + ", format="
				+ format + ", ringtone_name=" + ringtoneName + "]";
	}
}
