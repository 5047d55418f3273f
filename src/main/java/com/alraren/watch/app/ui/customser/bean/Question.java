/*
 * Gson fills question_id, user_name and timestamp; the timestamp is kept as a double, so a
 * fractional value is not cut off.
 */
package com.alraren.watch.app.ui.customser.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's consultation as listed to the service agent.
 */
public class Question {

    @SerializedName("question_id")
    @Expose
    private String questionId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("timestamp")
    @Expose
    private double timeStamp;

    public String getQuestionId() {
        return questionId;
    }

    public String getUserName() {
        return userName;
    }

    public double getTimeStamp() {
        return timeStamp;
    }
}
