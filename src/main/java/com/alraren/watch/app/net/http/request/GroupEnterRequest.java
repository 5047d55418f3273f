/*
 * Builds a request that either joins or enters a watch group, chosen once by the constructor flag
 * that sets the inherited url. Session, invite code, group id and group password are filled
 * through setters, and identify takes the application's package name at construction.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.base.BaseRequest;

public class GroupEnterRequest extends BaseRequest {
	private String session;
	private String invitecode;
	private long group_id;
	private String group_password;
	/**
	 * This is evaluated as each instance is built, so KwatchApp.getInstance() must already return
	 * an instance.
	 */
	private String identify = KwatchApp.getInstance().getPackageName();

	public String getInvitecode() {
		return invitecode;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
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
	public String getGroup_password() {
		return group_password;
	}
	public void setGroup_password(String group_password) {
		this.group_password = group_password;
	}
	public GroupEnterRequest (boolean session_null) {
		// Without a session the group is joined, otherwise entered
		if (session_null) {
			url = "https://api.watchserver.example:8080/v1/group_join";
		} else {
			url = "https://api.watchserver.example:8080/v1/group_enter";
		}

	}

	@Override
	public String toJson() {
		return null;
	}
}
