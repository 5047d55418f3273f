/*
 * One class serves two replies, so only the answering endpoint's fields get set: question/new
 * leaves messageId and imageUrl null, and message/send_image leaves questionId null.
 */
package com.alraren.watch.app.ui.customser.repo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of question/new (question_id) and of message/send_image (message_id, image_url).
 */
public class ResResponse extends BaseResponse {

    @SerializedName("question_id")
    @Expose
    private String questionId;
    @SerializedName("message_id")
    @Expose
    private String messageId;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getQuestionId() {
        return questionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
