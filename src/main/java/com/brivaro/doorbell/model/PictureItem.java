package com.brivaro.doorbell.model;

/** A snapshot file, grouped under its sub-folder for the sticky grid. */
public class PictureItem {
	private String path;
	private String fileName;
	private String groupName;
	private long groupIndex;
	private boolean selected;

	public void setPath(String path) { this.path = path; }
	public String getPath() { return path; }
	public String getFilePath() { return path; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFileName() { return fileName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public String getHeaderText() { return groupName; }
	public void setGroupIndex(long groupIndex) { this.groupIndex = groupIndex; }
	public long getHeaderId() { return groupIndex; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean isSelected() { return selected; }
	public void setChecked(boolean checked) { this.selected = checked; }
	public boolean isChecked() { return selected; }

	@Override
	public String toString() {
		return "PictureItem [path=" + path + ", fileName=" + fileName + ", group=" + groupName + "/" + groupIndex + "]";
	}
}
