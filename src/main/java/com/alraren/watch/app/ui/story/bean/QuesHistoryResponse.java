/*
 * Gson model where "data" holds an "answer_list" array, read into QuesHistory entries.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuesHistoryResponse extends BaseResponse{
	@SerializedName("data") @Expose
	private QuesHistoryEntity data;

	public QuesHistoryEntity getData() {
		return data;
	}

	public void setData(QuesHistoryEntity data) {
		this.data = data;
	}

	/**
	 * If "answer_list" is missing from the JSON, gameHistory stays null rather than becoming an
	 * empty list.
	 */
	public static class QuesHistoryEntity extends EmptyData {
		@SerializedName("answer_list") @Expose
		public List<QuesHistory> gameHistory;

		public List<QuesHistory> getGameHistory() {
			return gameHistory;
		}

		public void setGameHistory(List<QuesHistory> gameHistory) {
			this.gameHistory = gameHistory;
		}

	}
}
