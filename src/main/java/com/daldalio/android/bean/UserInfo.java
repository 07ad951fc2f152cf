/*
 * Holds a user's profile, counters, wallet figures, payment account settings and login and chat
 * tokens, and passes them between Android components as a Parcelable. Only name, favourite, the
 * Alipay fields, payType, rongyunToken and the two flags have setters; every other field is
 * read-only through this class.
 */
package com.daldalio.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user (login data) or another user of the timeline.
 */
public class UserInfo implements Parcelable {

	private String avatar;
	private String className;
	private String fansCount;
	private String favouriteCount;
	/**
	 * id and sex are ints, while the counts are Strings.
	 */
	private int id;
	private String mobile;
	private String name;
	private String nick;
	private int sex;
	private String studentCount;
	private String timelineCount;
	private String type;
	/**
	 * The wallet fields are boxed Double, so a missing value can stay null instead of becoming
	 * 0.0.
	 */
	private Double walletAmount;
	private Double walletIncome;
	private Double walletWithdraw;
	private boolean favourite;
	private String alias;
	private String alipayAccount;
	private String alipayName;
	private String code;
	private String payType;
	private String rongyunToken;
	private String token;
	private boolean alipayBind;
	private boolean payPassSet;

	/**
	 * Empty constructor that leaves every field at its default.
	 */
	public UserInfo() {
	}

	public String getAvatar() {
		return avatar;
	}

	public String getClassName() {
		return className;
	}

	public String getFansCount() {
		return fansCount;
	}

	public String getFavouriteCount() {
		return favouriteCount;
	}

	public int getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public int getSex() {
		return sex;
	}

	public String getStudentCount() {
		return studentCount;
	}

	public String getTimelineCount() {
		return timelineCount;
	}

	public String getType() {
		return type;
	}

	public Double getWalletAmount() {
		return walletAmount;
	}

	public Double getWalletIncome() {
		return walletIncome;
	}

	public Double getWalletWithdraw() {
		return walletWithdraw;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	public String getAlias() {
		return alias;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getAlipayName() {
		return alipayName;
	}

	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}

	public String getCode() {
		return code;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getRongyunToken() {
		return rongyunToken;
	}

	public void setRongyunToken(String rongyunToken) {
		this.rongyunToken = rongyunToken;
	}

	public String getToken() {
		return token;
	}

	public boolean isAlipayBind() {
		return alipayBind;
	}

	public void setAlipayBind(boolean alipayBind) {
		this.alipayBind = alipayBind;
	}

	public boolean isPayPassSet() {
		return payPassSet;
	}

	public void setPayPassSet(boolean payPassSet) {
		this.payPassSet = payPassSet;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as UserInfo(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field is written here and read back in the same order by UserInfo(Parcel); adding
		// a field means adding it at the same place in both.
		dest.writeString(avatar);
		dest.writeString(className);
		dest.writeString(fansCount);
		dest.writeString(favouriteCount);
		dest.writeInt(id);
		dest.writeString(mobile);
		dest.writeString(name);
		dest.writeString(nick);
		dest.writeInt(sex);
		dest.writeString(studentCount);
		dest.writeString(timelineCount);
		dest.writeString(type);
		// writeValue writes a type tag before the number, so a null wallet amount survives the
		// round trip as null.
		dest.writeValue(walletAmount);
		dest.writeValue(walletIncome);
		dest.writeValue(walletWithdraw);
		// Booleans travel as bytes: 1 for true, 0 for false.
		dest.writeByte(favourite ? (byte) 1 : (byte) 0);
		dest.writeString(alias);
		dest.writeString(alipayAccount);
		dest.writeString(alipayName);
		dest.writeString(code);
		dest.writeString(payType);
		dest.writeString(rongyunToken);
		dest.writeString(token);
		dest.writeByte(alipayBind ? (byte) 1 : (byte) 0);
		dest.writeByte(payPassSet ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads fields in writeToParcel's order. A mismatch shifts every later value, for example
	 * reading a string where an int was written.
	 */
	protected UserInfo(Parcel in) {
		avatar = in.readString();
		className = in.readString();
		fansCount = in.readString();
		favouriteCount = in.readString();
		id = in.readInt();
		mobile = in.readString();
		name = in.readString();
		nick = in.readString();
		sex = in.readInt();
		studentCount = in.readString();
		timelineCount = in.readString();
		type = in.readString();
		// readValue returns null for a written null and a Double otherwise, so the cast holds in
		// both cases.
		walletAmount = (Double) in.readValue(Double.class.getClassLoader());
		walletIncome = (Double) in.readValue(Double.class.getClassLoader());
		walletWithdraw = (Double) in.readValue(Double.class.getClassLoader());
		// Any nonzero byte reads back as true.
		favourite = in.readByte() != 0;
		alias = in.readString();
		alipayAccount = in.readString();
		alipayName = in.readString();
		code = in.readString();
		payType = in.readString();
		rongyunToken = in.readString();
		token = in.readString();
		alipayBind = in.readByte() != 0;
		payPassSet = in.readByte() != 0;
	}

	/**
	 * Lets Android rebuild UserInfo objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};
}
