/*
 * Holds the session, text and pictures of a post, with the endpoint fixed at construction.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Publishes a plaza post; images is a JSON array of Base64-encoded pictures.
 */
public class PlazaPostRequest extends BaseRequest {
	private String session;
	private String content;
	/**
	 * A single string, so callers encode the whole array before calling setImages.
	 */
	private String images;

	public void setSession(String session) {
		this.session = session;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public PlazaPostRequest() {
		url = "https://api.watchserver.example:8080/v1/plaza_post";
	}

	@Override
	public String toJson() {
		return null;
	}
}
