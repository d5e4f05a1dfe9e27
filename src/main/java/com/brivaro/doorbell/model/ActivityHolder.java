/*
 * Keeps up to four OnToggleListener references in static fields, so any listener stored through a
 * setter can be reached from anywhere in the process through the matching getter.
 */
package com.brivaro.doorbell.model;

import com.brivaro.doorbell.ui.activity.base.OnToggleListener;

/**
 * Holder of the Activities, now only support 4 Activities.
 * 
 */
public class ActivityHolder {
	
	/**
	 * Each slot starts null and keeps its listener until a setter replaces it. The fields are
	 * public, so assigning to them directly has the same effect as calling the setters.
	 */
	public static OnToggleListener firstActivity;
	public static OnToggleListener secondActivity;
	public static OnToggleListener thirdActivity;
	public static OnToggleListener fourthActivity;

	public static OnToggleListener getFirstActivity() {
		return firstActivity;
	}

	public static void setFirstActivity(OnToggleListener firstActivity) {
		ActivityHolder.firstActivity = firstActivity;
	}

	public static OnToggleListener getSecondActivity() {
		return secondActivity;
	}

	public static void setSecondActivity(OnToggleListener secondActivity) {
		ActivityHolder.secondActivity = secondActivity;
	}

	public static OnToggleListener getThirdActivity() {
		return thirdActivity;
	}

	public static void setThirdActivity(OnToggleListener thirdActivity) {
		ActivityHolder.thirdActivity = thirdActivity;
	}

	public static OnToggleListener getFourthActivity() {
		return fourthActivity;
	}

	public static void setFourthActivity(OnToggleListener fourthActivity) {
		ActivityHolder.fourthActivity = fourthActivity;
	}

}
