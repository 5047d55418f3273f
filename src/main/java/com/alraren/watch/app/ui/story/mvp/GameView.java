/*
 * Game screen callbacks for showing categories, network errors, toasts and item clicks, on top of
 * the inherited watch bottom-sheet callbacks.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.ui.story.bean.GameCategory;

import java.util.List;

/**
 * 游戏
 */

public interface GameView extends BottomView{
    void setContent(List<GameCategory> categories);

    void showNetWorkError();

    void showToast(String s);

    void onItemClick(GameCategory category);
}
