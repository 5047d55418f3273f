package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Recovers the account of a watch with the 4-character code the watch answered by SMS.
 */
public class UserRetrieveRequest extends BaseRequest {
	private String authcode;

	public UserRetrieveRequest() {
		url = "https://api.watchserver.example:8080/v1/user_retrieve";
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}

	@Override
	public String toJson() {
		return null;
	}
}
