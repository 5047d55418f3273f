/*
 * Gson model for a response whose "data" member is read as an EmptyData with nothing more of its
 * own.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NormalResponse extends BaseResponse {
    @SerializedName("data") @Expose
    private EmptyData data;

    public EmptyData getData() {
        return data;
    }

    public void setData(EmptyData data) {
        this.data = data;
    }

}
