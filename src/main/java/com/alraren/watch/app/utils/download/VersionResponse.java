package com.alraren.watch.app.utils.download;

import com.alraren.watch.app.ui.story.bean.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of last_version: the newest version code and where its package is downloaded from (DownloadService's "url").
 */
public class VersionResponse extends BaseResponse {
    @SerializedName("data") @Expose
    private VersionData data;

    public VersionData getData() {
        return data;
    }

    public static class VersionData {
        @SerializedName("version") @Expose
        private int version;
        @SerializedName("url") @Expose
        private String url;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
