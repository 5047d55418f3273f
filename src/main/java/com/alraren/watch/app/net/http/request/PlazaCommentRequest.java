/*
 * Holds the session, post and comment text, with the endpoint fixed at construction.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Posts a comment on a plaza post.
 */
public class PlazaCommentRequest extends BaseRequest {
	private String session;
	/**
	 * post_id is a String, and unset fields stay null.
	 */
	private String post_id;
	private String content;

	public void setSession(String session) {
		this.session = session;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public PlazaCommentRequest() {
		url = "https://api.watchserver.example:8080/v1/plaza_comment";
	}

	@Override
	public String toJson() {
		return null;
	}
}
