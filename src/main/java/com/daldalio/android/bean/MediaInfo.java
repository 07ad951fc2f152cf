/*
 * Carries one picture or video and can be passed between Android components as a Parcelable.
 * writeToParcel writes the six strings in a fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR builds each object through that constructor. Any new field must
 * be added at the same position in both methods.
 */
package com.daldalio.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video (mediaType "1" picture, "2" video) of a timeline or course.
 */
public class MediaInfo implements Parcelable {

	private String background;
	private String created;
	private String id;
	private String mediaType;
	private String mediaUrl;
	private String picUrl;

	public MediaInfo() {
	}

	public String getBackground() {
		return background;
	}

	public String getCreated() {
		return created;
	}

	public String getId() {
		return id;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors, only strings.
		return 0;
	}

	/**
	 * Same order as MediaInfo(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(background);
		dest.writeString(created);
		dest.writeString(id);
		dest.writeString(mediaType);
		dest.writeString(mediaUrl);
		dest.writeString(picUrl);
	}

	protected MediaInfo(Parcel in) {
		// Reading in a different order from writeToParcel would silently swap values; for example,
		// background would receive the value written for created.
		background = in.readString();
		created = in.readString();
		id = in.readString();
		mediaType = in.readString();
		mediaUrl = in.readString();
		picUrl = in.readString();
	}

	/**
	 * Android finds this static field by its name when it rebuilds objects from a Parcel. newArray
	 * supplies arrays of the requested size.
	 */
	public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
		public MediaInfo createFromParcel(Parcel source) {
			return new MediaInfo(source);
		}

		public MediaInfo[] newArray(int size) {
			return new MediaInfo[size];
		}
	};
}
