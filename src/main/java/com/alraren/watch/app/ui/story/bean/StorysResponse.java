package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of story_list / story_hot_list: "data" is the array of stories.
 */
public class StorysResponse extends BaseResponse {
	@SerializedName("data") @Expose
	private List<Story> data;

	public List<Story> getData() {
		return data;
	}
}
