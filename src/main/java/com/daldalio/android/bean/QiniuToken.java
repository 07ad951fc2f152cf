/*
 * Holds a code string and a QiNiuInfo payload directly, and does not extend ResponseResult as most
 * result classes here do.
 */
package com.daldalio.android.bean;

public class QiniuToken{
	
	private String code;
	private QiNiuInfo data;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public QiNiuInfo getData() {
		return data;
	}
	public void setData(QiNiuInfo data) {
		this.data = data;
	}
	
}
