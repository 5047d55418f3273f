/*
 * Holds the group, session and user to remove, with the endpoint fixed at construction.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Removes a user from a group; the own user_id means leaving it.
 */
public class GroupRemoveRequest extends BaseRequest {
	private long group_id;
	private String session;
	/**
	 * A String, unlike the long group_id.
	 */
	private String user_id;

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public GroupRemoveRequest() {
		url = "https://api.watchserver.example:8080/v1/group_remove";
	}

	@Override
	public String toJson() {
		return null;
	}
}
