package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for watch_answer_game: one answer sheet, by answer_id, of the watch given by imei.
 */
public class AnswerBody {

    @Expose
    @SerializedName("session") String session;
    @Expose
    @SerializedName("imei") String watchId;
    @Expose
    @SerializedName("answer_id") String answerId;


    public AnswerBody(String session, String watchId, String answerId) {
        this.session = session;
        this.watchId = watchId;
        this.answerId = answerId;
    }
}
