/*
 * Paged request body for a watch's answer-game history, created at a given page with a fixed page
 * size of 20.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionDayBody {

    /*
    {
        "session": "234jklj2kjsdf8",                    //String
        "imei": "6234234673",                           //String, 手表ID
        "page": 1,                                      //int, 页数
        "num": 20,                                      //int，项目个数，即每页显示的项目数量
    }
     */

    @Expose
    @SerializedName("session") String session;
    @Expose
    @SerializedName("imei") String watchId;
    @Expose
    @SerializedName("page") int page;
    @Expose
    @SerializedName("num") int num;


    public QuestionDayBody(String session, String watchId, int page) {
        this.session = session;
        this.watchId = watchId;
        this.page = page;
        num = 20;
    }

    /**
     * addPage and minusPage change the page in place, so one object can be resent for the next or
     * previous page; neither clamps, so minusPage on page 1 leaves page 0 to be sent.
     */
    public void addPage() {
        ++page;
    }
    public void minusPage() {
        --page;
    }
}
