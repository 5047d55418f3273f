package com.alraren.watch.app.net.http.base;

/**
 * A form POST for AlraRenClient: the subclass's own declared fields are the parameters, url the endpoint.
 */
public abstract class BaseRequest {
	protected String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public abstract String toJson();
}
