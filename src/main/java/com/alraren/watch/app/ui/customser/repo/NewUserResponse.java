/*
 * Gson maps the new_user reply onto this class: the inherited status, plus a data object whose
 * four string fields come from the user_id, session, user_image_url and user_name keys. A key
 * missing from the JSON leaves its field null.
 */
package com.alraren.watch.app.ui.customser.repo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of new_user: the anonymous user the server created and its session.
 */
public class NewUserResponse extends BaseResponse {

    /**
     * This is null when the reply has no data member, so callers check it before reading the user
     * or the session.
     */
    @SerializedName("data")
    @Expose
    private NewUserEntity data;

    public NewUserEntity getData() {
        return data;
    }

    public static class NewUserEntity {
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("session")
        @Expose
        private String session;
        @SerializedName("user_image_url")
        @Expose
        private String imageUrl;
        @SerializedName("user_name")
        @Expose
        private String userName;

        public String getUserId() {
            return userId;
        }

        public String getSession() {
            return session;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUserName() {
            return userName;
        }
    }
}
