/*
 * Mutable holder for the fields of one update description, set one by one; several are read back
 * through differently named getters, such as getVersionCode for version and getApkName for name.
 */
package com.brivaro.doorbell.model;

/** The update XML: version code, force flag, apk name, download url and description. */
public class VersionInfo {
	private int version;
	/**
	 * Kept as a string and read only by toString; no getter returns it, nor description.
	 */
	private String force;
	private String name;
	private String url;
	private String description;

	public void setVersion(int version) { this.version = version; }
	public int getVersionCode() { return version; }
	public void setForce(String force) { this.force = force; }
	public void setName(String name) { this.name = name; }
	public String getApkName() { return name; }
	public void setUrl(String url) { this.url = url; }
	public String getDownloadUrl() { return url; }
	public void setDescription(String description) { this.description = description; }

	@Override
	public String toString() {
		return "VersionInfo [version=" + version + ", force=" + force + ", name=" + name + ", url=" + url + ", description=" + description + "]";
	}
}
