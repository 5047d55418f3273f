package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One quiz question; its id is what answer_game_send passes to the watch.
 */
public class Question {
	@SerializedName("id") @Expose
	private String id;
	@SerializedName("content") @Expose
	private String content;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
