/*
 * Body that sends a list of question ids to one watch, named by its IMEI under the key "imei",
 * using the caller's session.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendQuesBody {

    /*
    {
        "session": "234jklj2kjsdf8",                    //String
        "imei": "6234234673",                           //String, 手表ID
        "game_id_list": [                               //array，问题ID列表
            "asfsadf", "sdjflska"
        ]
    }
     */

    @Expose
    @SerializedName("session") String session;
    @Expose
    @SerializedName("imei") String watchId;
    @Expose
    @SerializedName("game_id_list") List<String> ids;


    public SendQuesBody(String session, String watchId, List<String> ids) {
        this.session = session;
        this.watchId = watchId;
        // Keeps the caller's list reference, not a copy, so changes made to that list before
        // serialization show up in the request.
        this.ids = ids;
    }
}
