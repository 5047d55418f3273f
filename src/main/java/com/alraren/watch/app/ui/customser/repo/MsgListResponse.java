/*
 * Gson response model for a message list: it adds a messages array, read into a LinkedList of
 * CsMessage, to whatever BaseResponse carries, with a plain getter and setter.
 */
package com.alraren.watch.app.ui.customser.repo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alraren.watch.app.ui.customser.bean.CsMessage;

import java.util.LinkedList;

public class MsgListResponse extends BaseResponse {

    @SerializedName("messages")
    @Expose
    private LinkedList<CsMessage> messages;

    public LinkedList<CsMessage> getMessages() {
        return messages;
    }

    public void setMessages(LinkedList<CsMessage> messages) {
        this.messages = messages;
    }

}
