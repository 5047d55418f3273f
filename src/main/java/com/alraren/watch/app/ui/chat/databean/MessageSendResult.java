/*
 * Holds the server's reply to a message send: the new message id and a URL that the presenter
 * stores as content for sound and picture messages.
 */
package com.alraren.watch.app.ui.chat.databean;

/**
 * 消息提交结果
 */
public class MessageSendResult {

    String message_id;
    String content_url ;

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}
