/*
 * Callbacks the plaza presenter calls to update the screen: progress, fetched posts, like changes,
 * comment lists, comment results and error messages.
 */
package com.alraren.watch.app.ui.plaza.mvp.view;

import com.alraren.watch.app.ui.plaza.bean.CommentItem;
import com.alraren.watch.app.ui.plaza.bean.PlazaItemData;
import com.alraren.watch.app.ui.plaza.custom.SendCommentResult;

import java.util.List;

public interface IPlazaMainView {
	void showProgress();
	void hideProgress();
	void addPlazaData(List<PlazaItemData> objects);
	/**
	 * 当上拉刷新出错时调用
	 */
	public void loadMoreFail();
	/**
	 * fav is the liking value from before the toggle and mPosition is the list row that was
	 * tapped.
	 */
	public void onChangeFavort(int fav,int mPosition);
	public  void showLoadFailMsg(String message);
	void upComments(List<CommentItem> object);
	void commentSuccess(SendCommentResult object,String comment);

}
