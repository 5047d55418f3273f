/*
 * Collects the group member fields to change, with the endpoint set at construction. Each setter
 * only stores its value, and nothing here reads the fields back.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Changes the own name, phone or avatar (Base64) in a group.
 */
public class GroupModifyUserInfo extends BaseRequest {
	private String session;
	private long group_id;
	private String phone;
	/**
	 * Holds the image as one string. Fields not set stay null, and group_id stays 0.
	 */
	private String user_image;
	private String user_name;

	public void setSession(String session) {
		this.session = session;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public GroupModifyUserInfo() {
		url = "https://api.watchserver.example:8080/v1/group_modify_user_info";
	}

	@Override
	public String toJson() {
		return null;
	}
}
