/*
 * Holds the session and numeric group id for a call to the group_generate_invite endpoint. Unlike
 * the sibling requests, its constructor sets the inherited url through setUrl instead of assigning
 * the field directly.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

public class GroupGenerateInviteRequest extends BaseRequest {
	private String session;
	private long group_id;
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
	public GroupGenerateInviteRequest () {
		this.setUrl("https://api.watchserver.example:8080/v1/group_generate_invite");
	}
	@Override
	public String toJson() {
		return null;
	}
}
