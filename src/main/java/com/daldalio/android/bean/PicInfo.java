/*
 * Groups a list of PicHelp items with two string values, appDownload and qr, on top of
 * ResponseResult.
 */
package com.daldalio.android.bean;

import java.util.List;

public class PicInfo extends ResponseResult{

	/**
	 * Null until setList is called; getList returns the same list object, so callers share it.
	 */
	private List<PicHelp> list;
	private String appDownload;
	private String qr;

	public String getQr() {
		return qr;
	}

	public void setQr(String qr) {
		this.qr = qr;
	}

	public String getAppDownload() {
		return appDownload;
	}

	public void setAppDownload(String appDownload) {
		this.appDownload = appDownload;
	}

	public List<PicHelp> getList() {
		return list;
	}

	public void setList(List<PicHelp> list) {
		this.list = list;
	}


}
