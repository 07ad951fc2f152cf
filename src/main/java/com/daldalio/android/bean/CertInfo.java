package com.daldalio.android.bean;

import java.io.Serializable;

/**
 * A teacher certificate (type, id name and number, picture, verify status).
 * Parcelled inside TeacherInfo through writeList.
 */
public class CertInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idname;
	private String idnum;
	private String img;
	private String statusText;
	private String type;
	private String verifyStatus;

	public String getIdname() {
		return idname;
	}

	public String getIdnum() {
		return idnum;
	}

	public String getImg() {
		return img;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getType() {
		return type;
	}

	public String getVerifyStatus() {
		return verifyStatus;
	}
}
