/*
 * Story screen callbacks for send results and toasts, on top of the watch bottom sheet.
 */
package com.alraren.watch.app.ui.story.mvp;

public interface StoryView extends BottomView{
    void sendFail();

    void sendSuccess();

    void sendFail(String error);

    void showToast(String s);
}
