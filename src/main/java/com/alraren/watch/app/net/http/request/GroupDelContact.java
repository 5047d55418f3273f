/*
 * Holds the session, group and phone number for a delete, with the endpoint fixed at construction.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Removes a contact, identified by its phone number, from a group.
 */
public class GroupDelContact extends BaseRequest {
	private String session;
	private long group_id;
	private String phone;

	public void setSession(String session) {
		this.session = session;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The endpoint is fixed here, though setUrl can still replace it.
	 */
	public GroupDelContact() {
		url = "https://api.watchserver.example:8080/v1/group_del_contact";
	}

	@Override
	public String toJson() {
		return null;
	}
}
