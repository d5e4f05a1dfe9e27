package com.brivaro.doorbell.model;

/**
 * One snapshot file: its path and name, the day folder it is grouped under (header text and id),
 * and the edit-mode selection.
 */
public class PictureItem {
	private String filePath;
	private String fileName;
	private String groupName;
	private long groupIndex;
	private boolean selected;

	public String getFilePath() { return filePath; }
	public void setPath(String path) { this.filePath = path; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getHeaderText() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public long getHeaderId() { return groupIndex; }
	public void setGroupIndex(long groupIndex) { this.groupIndex = groupIndex; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }

	@Override
	public String toString() { return groupName + "/" + fileName; }
}
