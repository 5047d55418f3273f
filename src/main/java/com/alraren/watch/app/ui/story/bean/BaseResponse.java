package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common envelope of the WatchApi answers: "status" 200 on success, 300 with "data.error" on failure.
 */
public class BaseResponse {
    @SerializedName("status") @Expose
    private int status;

    public int getStatus() {
        return status;
    }

    public static class EmptyData {
        @SerializedName("error") @Expose
        private String error;

        public String getError() {
            return error;
        }
    }
}
