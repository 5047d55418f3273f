/*
 * Holds the Gson model of one answer sheet: the status envelope from BaseResponse, a data block
 * with the error field from EmptyData, and the list of question and answer pairs.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One answer sheet of watch_answer_game: the questions sent and what the watch answered.
 */
public class AnswerDetailResponse extends BaseResponse {
	/**
	 * Stays null when the reply has no data object.
	 */
	@SerializedName("data") @Expose
	private AnswerDetailEntity data;

	public AnswerDetailEntity getData() {
		return data;
	}

	/**
	 * Extends EmptyData, so one type carries the answers on success and the error code on failure.
	 */
	public static class AnswerDetailEntity extends EmptyData {
		@SerializedName("answers") @Expose
		private List<Answer> answers;

		public List<Answer> getAnswers() {
			return answers;
		}
	}

	/**
	 * AnswerFragment shows content as the question and answer as the watch's reply.
	 */
	public static class Answer {
		@SerializedName("content") @Expose
		private String content;
		@SerializedName("answer") @Expose
		private String answer;

		public String getContent() {
			return content;
		}

		public String getAnswer() {
			return answer;
		}
	}
}
