/*
 * Carries what an upload needs: the upload token and the source and destination file names, all
 * strings.
 */
package com.daldalio.android.bean;

/**
 * Qiniu upload token and file names.
 */
public class QiNiuInfo {

	private String destName;
	private String srcName;
	private String token;

	public String getDestName() {
		return destName;
	}

	public String getSrcName() {
		return srcName;
	}

	public String getToken() {
		return token;
	}
}
