/*
 * Body that asks for the questions of one category, with num fixed at 10.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionListBody {

    /*
            {
        "session": "234jklj2kjsdf8",                    //String
        "category_id": "kljlkj2kjsdf8",                 //String
        "num": 10                                       //int，项目个数，即问题个数
    }
     */

    @Expose
    @SerializedName("session") String session;
    @Expose
    @SerializedName("category_id") String id;
    @Expose
    @SerializedName("num") int num;
    /**
     * The constructor never assigns this, so it stays null unless set elsewhere; Gson leaves null
     * fields out by default.
     */
    @Expose
    @SerializedName("identify") String identify;


    public QuestionListBody(String session, String id) {
        this.session = session;
        this.id = id;
        num = 10;
    }
}
