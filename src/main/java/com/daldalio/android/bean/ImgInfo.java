package com.daldalio.android.bean;

import java.util.List;

/**
 * An uploaded picture and the medias it made.
 */
public class ImgInfo {

	private String id;
	private List<MediaInfo> medias;

	public String getId() {
		return id;
	}

	public List<MediaInfo> getMedias() {
		return medias;
	}
}
