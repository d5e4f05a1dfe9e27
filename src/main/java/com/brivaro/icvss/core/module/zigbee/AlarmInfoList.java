/*
 * Carries one page of alarm records with the paging values offset, limit and max, and prints all
 * fields, begin and end included, in toString.
 */
package com.brivaro.icvss.core.module.zigbee;

import java.util.LinkedList;
import java.util.List;

public class AlarmInfoList {
	/**
	 * A raw List that starts as an empty LinkedList; setLockInfos stores the caller's list
	 * reference itself rather than a copy.
	 */
	private List lockInfos = new LinkedList();
	private long begin;
	private long end;
	private int offset;
	private int limit;
	private int max;

	public List getLockInfos() {
		return lockInfos;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setLockInfos(List lockInfos) {
		this.lockInfos = lockInfos;
	}

	public int getOffset() {
		return offset;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMax() {
		return max;
	}

	@Override
	public String toString() {
		return "ZigbeeAlarmInfoList [lockInfos=" + lockInfos + ", begin="
				+ begin + ", end=" + end + ", offset=" + offset + ", limit="
				+ limit + ", max=" + max + "]";
	}
}
