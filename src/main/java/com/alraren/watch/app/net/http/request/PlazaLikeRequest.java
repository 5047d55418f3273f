/*
 * Carries a session, a post id kept as a string and an int liking value for a call to the
 * plaza_like endpoint, which the constructor stores in the inherited url.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

public class PlazaLikeRequest extends BaseRequest {
	private String session;
	private String post_id;
	/**
	 * Any int is accepted here, and no range is checked.
	 */
	private int liking;
	
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	public String getPost_id() {
		return post_id;
	}
	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}
	public int getLiking() {
		return liking;
	}
	public void setLiking(int liking) {
		this.liking = liking;
	}
	public PlazaLikeRequest() {
		url = "https://api.watchserver.example:8080/v1/plaza_like";
	}
	
	
	@Override
	public String toJson() {
		return null;
	}
	
	

}
