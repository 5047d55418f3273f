/*
 * Presenter that sends a chosen story to a watch, as well as loading the watch sheet.
 */
package com.alraren.watch.app.ui.story.mvp;

public interface StoryPresenter extends BottomPresenter{
    void startSend(String watchId,String story_id);
}
