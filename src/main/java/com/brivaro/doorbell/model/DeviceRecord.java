/*
 * Serves both as a generic record, with title, url, size and similar fields, and as an alarm
 * record, through a second set of accessors that read and write the same fields under alarm names.
 * Both views share storage, so a value set through one name is read back through its partner, and
 * toString reports the alarm view.
 */
package com.brivaro.doorbell.model;

public class DeviceRecord {

	/**
	 * id is the only field that both views reach under the same name.
	 */
	private int id;
	private String serial;
	private String model;
	private String location;
	private String address;
	private String statusText;
	private String label;
	private String fileName;

	private String path;

	/**
	 * title and url have no alarm alias, so only the generic accessors reach them.
	 */
	private String title;
	private String description;
	private String token;
	private String url;
	private String thumbnail;
	private String version;
	private boolean enabled;

	private int width;
	private int height;
	private int rank;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	// //////////////////////////////////////////////////////////
	// getter/setter
	// //////////////////////////////////////////////////////////

	public void setWidth(int width) {
		this.width = width;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getHeight() {
		return height;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDescription() {
		return description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRank() {
		return rank;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSerial() {
		return serial;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getModel() {
		return model;
	}

	public String getTitle() {
		return title;
	}

	public String getFileName() {
		return fileName;
	}

	public String getToken() {
		return token;
	}

	public String getLabel() {
		return label;
	}

	public boolean isEnabled() {
		return enabled;
	}


	// the alarm record's fields, kept in the generic ones the screens read
	public String getAid() { return location; }
	/**
	 * Each alarm accessor reuses one generic field: aid uses location, status height, time
	 * version, type width, fid statusText, pvid fileName, alarmDevSn model, bid token, nick
	 * thumbnail, imagePath path, nid serial, uid address, userName label, createTime description,
	 * and isDelete rank.
	 */
	public void setAid(String aid) { this.location = aid; }
	public int getStatus() { return height; }
	public void setStatus(int status) { this.height = status; }
	public String getTime() { return version; }
	/**
	 * Because both names share one field, calling setTime("t") and then setVersion("v") leaves
	 * getTime returning "v", so set only one view on any given record.
	 */
	public void setTime(String time) { this.version = time; }
	public int getType() { return width; }
	/**
	 * In the same way, setType(2) makes getWidth return 2, and setStatus overwrites height.
	 */
	public void setType(int type) { this.width = type; }
	public String getFid() { return statusText; }
	public void setFid(String fid) { this.statusText = fid; }
	public String getPvid() { return fileName; }
	public void setPvid(String pvid) { this.fileName = pvid; }
	public String getAlarmDevSn() { return model; }
	public void setAlarmDevSn(String sn) { this.model = sn; }
	public String getBid() { return token; }
	public void setBid(String bid) { this.token = bid; }
	public String getNick() { return thumbnail; }
	public void setNick(String nick) { this.thumbnail = nick; }
	public String getImagePath() { return path; }
	public void setImagePath(String imagePath) { this.path = imagePath; }
	public String getNid() { return serial; }
	public void setNid(String nid) { this.serial = nid; }
	public String getUid() { return address; }
	public void setUid(String uid) { this.address = uid; }
	/**
	 * getLabel is the generic reader of the same value. label has no generic setter, so
	 * setUserName is the only way to fill it.
	 */
	public String getUserName() { return label; }
	public void setUserName(String userName) { this.label = userName; }
	public String getCreateTime() { return description; }
	public void setCreateTime(String createTime) { this.description = createTime; }
	public int getIsDelete() { return rank; }
	public void setIsDelete(int isDelete) { this.rank = isDelete; }
	/**
	 * Marks the record as checked by setting enabled, so isEnabled reports the check state; there
	 * is no matching getChecked.
	 */
	public void setChecked(boolean checked) { this.enabled = checked; }

	@Override
	public String toString() {
		// Prints the alarm names for shared fields and leaves out title, url, serial, model,
		// thumbnail, description, rank and enabled.
		return "DeviceRecord [id=" + id + ", aid=" + location + ", bid=" + token + ", uid=" + address + ", type=" + width + ", time=" + version + ", status=" + height + ", fid=" + statusText + ", pvid=" + fileName + ", path=" + path + ", userName=" + label + "]";
	}
}
