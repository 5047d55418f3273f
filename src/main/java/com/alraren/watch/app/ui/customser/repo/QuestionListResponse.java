/*
 * Gson fills questions from the reply's questions array as Question beans, next to the inherited
 * status. When the array is missing, the list is null, not empty.
 */
package com.alraren.watch.app.ui.customser.repo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alraren.watch.app.ui.customser.bean.Question;

import java.util.List;

/**
 * One page of questions (question/list or serv/{id}/tasks).
 */
public class QuestionListResponse extends BaseResponse {

    @SerializedName("questions")
    @Expose
    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }
}
