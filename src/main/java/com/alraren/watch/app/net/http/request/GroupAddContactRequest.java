/*
 * Holds the values for adding a contact and fixes the endpoint in url at construction. Setters
 * fill the fields, and nothing in this class reads them back.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Adds a phone contact (name and number) to a group.
 */
public class GroupAddContactRequest extends BaseRequest {
	private String session;
	/**
	 * Stays 0 when setGroup_id is never called, and the string fields stay null.
	 */
	private long group_id;
	private String contact_name;
	private String phone;

	public void setSession(String session) {
		this.session = session;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public GroupAddContactRequest() {
		url = "https://api.watchserver.example:8080/v1/group_add_contact";
	}

	@Override
	public String toJson() {
		return null;
	}
}
