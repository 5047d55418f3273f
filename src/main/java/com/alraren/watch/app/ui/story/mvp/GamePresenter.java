/*
 * Presenter for the game screen that loads game categories as well as the watch sheet.
 */
package com.alraren.watch.app.ui.story.mvp;

/**
 * 游戏
 */

public interface GamePresenter extends BottomPresenter{
    void initialize();
}
