/*
 * Collects a message's session, group, content, type and length, with the endpoint fixed at
 * construction. Setters fill the fields, and nothing here reads them.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Sends a chat message: type 1 sound, 2 picture (Base64 content), 3 text.
 */
public class GroupMessageSendRequest extends BaseRequest {
	private String session;
	private long group_id;
	private String content;
	private int type;
	/**
	 * Stays 0 when setLength is not called, just as type does.
	 */
	private int length;

	public void setSession(String session) {
		this.session = session;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public GroupMessageSendRequest() {
		url = "https://api.watchserver.example:8080/v1/group_message_send";
	}

	@Override
	public String toJson() {
		return null;
	}
}
