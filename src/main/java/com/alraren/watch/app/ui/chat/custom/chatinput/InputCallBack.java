/*
 * Declares the events the chat input bar reports to its host: mode switch, recording stages and
 * outcomes, text send and picture selection.
 */
package com.alraren.watch.app.ui.chat.custom.chatinput;

public interface InputCallBack {
    void onEditClick();
    void onInputSound();
    void onInputSundTouch();
    void onInputSundMoveToCancle();
    void onInputSundMoveToGone();
    void onInputSundMoveToShort();
    void onInputSundUp();
    void onInputSundSend(long time, String filePath);
    void onSendText(String newStr);
    void onSelectPic();
}
