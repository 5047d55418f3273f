/*
 * Gson target for a server reply whose data object wraps a questions list; the other fields come
 * from BaseResponse.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A response whose "data" object holds the "questions" list.
 */
public class QuesListResponse extends BaseResponse {
	@SerializedName("data") @Expose
	private QuesListEntity data;

	public QuesListEntity getData() {
		return data;
	}

	/**
	 * Extends EmptyData, so fields declared there are read from the same data object.
	 */
	public static class QuesListEntity extends EmptyData {
		@SerializedName("questions") @Expose
		private List<Question> questions;

		public List<Question> getQuestions() {
			return questions;
		}
	}
}
