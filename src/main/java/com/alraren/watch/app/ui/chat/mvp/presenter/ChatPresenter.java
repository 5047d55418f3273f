/*
 * Declares what the chat screen can ask for: history loads by message id or by page, each with an
 * optional sort; sending sound, text or picture messages to a group; and opening the group's
 * detail screen.
 */
package com.alraren.watch.app.ui.chat.mvp.presenter;

public interface ChatPresenter {


    void loadChatMessFromNet(long groupId, String message_id, int num);

    void loadChatMessFromNet(long groupId, String message_id, int num, int sort);

    void loadChatMessFromNet(long groupId, int page, int num);

    void loadChatMessFromNet(long groupId, int page, int num, int sort);

    void sendSoundMessage(long groupId, String filePath, int length);

    void sendTxtMessage(long groupId, String txt);

    void sendPicMessage(long groupId, String filePath);

    void goGroupDetailActivity(long groupId);
}
