package com.daldalio.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A row of the IM user cache (DbHelper): name and avatar of a chat partner, looked up by userid.
 * id is a key made by the app (the time of saving).
 */
@Table(name = "ry_user_info")
public class RyUserInfo {

	@Column(name = "id", isId = true, autoGen = false)
	private String id;
	@Column(name = "userid")
	private String userid;
	@Column(name = "avatar")
	private String avatar;
	@Column(name = "name")
	private String name;
	@Column(name = "type")
	private String type;

	/**
	 * Used by xUtils when it reads rows.
	 */
	public RyUserInfo() {
	}

	public RyUserInfo(String id, String userid, String avatar, String name, String type) {
		this.id = id;
		this.userid = userid;
		this.avatar = avatar;
		this.name = name;
		this.type = type;
	}

	public String getUserid() {
		return userid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
