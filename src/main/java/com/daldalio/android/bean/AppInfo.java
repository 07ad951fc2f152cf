/*
 * Carries the latest-version reply: the download url, version code and description as strings,
 * plus a force-update flag.
 */
package com.daldalio.android.bean;

/**
 * Latest app version (data of LATESTVERSION).
 */
public class AppInfo {

	private String url;
	/**
	 * This is a string, so it must be parsed before comparing; as text "10" sorts before "9".
	 */
	private String versionCode;
	private String versionDesc;
	private boolean forceUpdate;

	public String getUrl() {
		return url;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
