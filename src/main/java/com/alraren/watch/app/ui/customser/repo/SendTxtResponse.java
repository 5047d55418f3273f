package com.alraren.watch.app.ui.customser.repo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of message/send_text: the id the server gave the message.
 */
public class SendTxtResponse extends BaseResponse {

    @SerializedName("message_id")
    @Expose
    private String messageID;

    public String getMessageID() {
        return messageID;
    }
}
