/*
 * Maps each alarm kind to the integer carried in its public code field.
 */
package com.brivaro.icvss.core.module.alarm;

public enum AlarmType {
	UNKNOWN(0), PIR_IMAGE(3), PIR_ZIP(4), PIR_VIDEO(5), ALARM_433DEV_PIR_IMAGE(
			6), ALARM_433DEV_PIR_ZIP(7), ALARM_433DEV_PIR_VIDEO(8);

	public int code;

	AlarmType(int code) {
		this.code = code;
	}

}
