package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Loads up to num comments of a plaza post, after comment_id when one is given.
 */
public class PlazaCommentRecordRequest extends BaseRequest {
	private String session;
	private String post_id;
	private int num;
	private String comment_id;

	public void setSession(String session) {
		this.session = session;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public PlazaCommentRecordRequest() {
		url = "https://api.watchserver.example:8080/v1/plaza_comment_record";
	}

	@Override
	public String toJson() {
		return null;
	}
}
