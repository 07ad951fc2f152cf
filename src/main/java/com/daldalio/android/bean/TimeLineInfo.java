/*
 * Holds an id and a list of MediaInfo, and can be passed between Android components as a
 * Parcelable.
 */
package com.daldalio.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The medias (pictures, videos) of a course or teacher.
 */
public class TimeLineInfo implements Parcelable {

	private String id;
	private List<MediaInfo> medias;

	public TimeLineInfo() {
	}

	public String getId() {
		return id;
	}

	public List<MediaInfo> getMedias() {
		return medias;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as TimeLineInfo(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes id then the media list; the Parcel constructor must read them in exactly this
		// order.
		dest.writeString(id);
		dest.writeTypedList(medias);
	}

	protected TimeLineInfo(Parcel in) {
		id = in.readString();
		// A null list written by writeTypedList comes back null here, and an empty one comes back
		// as an empty list.
		medias = in.createTypedArrayList(MediaInfo.CREATOR);
	}

	public static final Parcelable.Creator<TimeLineInfo> CREATOR = new Parcelable.Creator<TimeLineInfo>() {
		public TimeLineInfo createFromParcel(Parcel source) {
			return new TimeLineInfo(source);
		}

		public TimeLineInfo[] newArray(int size) {
			return new TimeLineInfo[size];
		}
	};
}
