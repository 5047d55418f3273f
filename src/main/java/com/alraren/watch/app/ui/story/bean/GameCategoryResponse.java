/*
 * Gson model for a response whose "data" object carries a "game_category" array, read into a list
 * of GameCategory.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameCategoryResponse extends BaseResponse{
	@SerializedName("data") @Expose
	private GameCategoryBean data;

	public GameCategoryBean getData() {
		return data;
	}

	public void setData(GameCategoryBean data) {
		this.data = data;
	}

	/**
	 * If "game_category" is absent from the JSON, gameCategories stays null rather than empty.
	 */
	public static class GameCategoryBean extends EmptyData {
		@SerializedName("game_category") @Expose
		public
		List<GameCategory> gameCategories;

		public List<GameCategory> getGameCategories() {
			return gameCategories;
		}

		public void setGameCategories(List<GameCategory> gameCategory) {
			this.gameCategories = gameCategory;
		}

	}
}
