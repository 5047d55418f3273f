/*
 * Gson request body for sending an image, carrying the sender, a sender type (USER 1 or SER 2) and
 * the image string.
 */
package com.alraren.watch.app.ui.customser.repo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alraren.watch.app.KwatchApp;

public class SendImgBody {

    public static int USER = 1;
    public static int SER = 2;

    /**
     * The session is read from KwatchApp once, when the body is constructed, not when it is
     * serialized.
     */
    @SerializedName("session")
    @Expose
    private String session = KwatchApp.getInstance().getSession();
    @SerializedName("sender")
    @Expose
    private String sender;
    @SerializedName("sender_type")
    @Expose
    private int type;
    @SerializedName("image")
    @Expose
    private String image;

    public SendImgBody(String sender, int type, String image) {
        this.sender = sender;
        this.type = type;
        this.image = image;
    }
}
