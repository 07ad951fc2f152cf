package com.daldalio.android.bean;

/**
 * A guide picture shown at start.
 */
public class GuidePictureBean {

	private String img;

	public String getImg() {
		return img;
	}
}
