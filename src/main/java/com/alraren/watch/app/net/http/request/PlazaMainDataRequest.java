package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Loads the plaza feed: a page of num posts, or num posts older than post_id.
 */
public class PlazaMainDataRequest extends BaseRequest {
	private String session;
	private int page;
	private int num;
	private String post_id;

	public void setSession(String session) {
		this.session = session;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public PlazaMainDataRequest() {
		url = "https://api.watchserver.example:8080/v1/plaza_main_data";
	}

	@Override
	public String toJson() {
		return null;
	}
}
