/*
 * Collects the paging values for a history request, with the endpoint set at construction. Setters
 * fill the fields, and nothing here reads them.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Loads a group's chat history, paged by message_id or by page.
 */
public class GroupMessageRecvRequest extends BaseRequest {
	private String session;
	private long group_id;
	/**
	 * message_id is a String while group_id is a long. num, sort and page stay 0 when their
	 * setters are not called.
	 */
	private String message_id;
	private int num;
	private int sort;
	private int page;

	public void setSession(String session) {
		this.session = session;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public GroupMessageRecvRequest() {
		url = "https://api.watchserver.example:8080/v1/group_message_recv";
	}

	@Override
	public String toJson() {
		return null;
	}
}
