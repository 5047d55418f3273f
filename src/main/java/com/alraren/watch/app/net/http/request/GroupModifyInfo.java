/*
 * Holds the session, numeric group id, new group name and group image for a call to the
 * group_modify_info endpoint, whose address the constructor writes into the inherited url. Fields
 * left unset stay null, or 0 for group_id.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

public class GroupModifyInfo extends BaseRequest {
	private String session;
	private long group_id;
	private String group_name;
	private String group_image;
	public String getGroup_image() {
		return group_image;
	}
	public void setGroup_image(String group_image) {
		this.group_image = group_image;
	}
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	public long getGroup_id() {
		return group_id;
	}
	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public GroupModifyInfo () {
		url = "https://api.watchserver.example:8080/v1/group_modify_info";
	}
	
	@Override
	public String toJson() {
		return null;
	}

}
