/*
 * A node of a subject tree: each TypeInfo has an id, name, icon and a list of child TypeInfo, plus
 * position, type and select fields that have setters. The whole tree, children included, is copied
 * through a Parcel.
 */
package com.daldalio.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A subject (科目) with its child subjects.
 */
public class TypeInfo implements Parcelable {

	private List<TypeInfo> child;
	private String icon;
	private String id;
	private String name;
	private int position;
	private int type;
	/**
	 * select, position and type can be changed through setters, and they travel with the object
	 * when it is parcelled.
	 */
	private boolean select;

	public TypeInfo() {
	}

	/**
	 * A category row built by the app itself (no children until setChild).
	 */
	public TypeInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public TypeInfo(String id, String name, String icon) {
		this(id, name);
		this.icon = icon;
	}

	public List<TypeInfo> getChild() {
		return child;
	}

	public void setChild(List<TypeInfo> child) {
		this.child = child;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as TypeInfo(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Children go first and are written recursively, each through its own writeToParcel; the
		// reading constructor follows the same order.
		dest.writeTypedList(child);
		dest.writeString(icon);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(position);
		dest.writeInt(type);
		// The boolean is stored as a byte, 1 for true and 0 for false, and read back as nonzero.
		dest.writeByte(select ? (byte) 1 : (byte) 0);
	}

	protected TypeInfo(Parcel in) {
		// Rebuilds the child list recursively through TypeInfo.CREATOR; a null list stays null.
		child = in.createTypedArrayList(TypeInfo.CREATOR);
		icon = in.readString();
		id = in.readString();
		name = in.readString();
		position = in.readInt();
		type = in.readInt();
		select = in.readByte() != 0;
	}

	public static final Parcelable.Creator<TypeInfo> CREATOR = new Parcelable.Creator<TypeInfo>() {
		public TypeInfo createFromParcel(Parcel source) {
			return new TypeInfo(source);
		}

		public TypeInfo[] newArray(int size) {
			return new TypeInfo[size];
		}
	};
}
