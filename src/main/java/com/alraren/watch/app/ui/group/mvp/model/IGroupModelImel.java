package com.alraren.watch.app.ui.group.mvp.model;

import android.content.Context;

import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.GroupGenerateInviteRequest;

public class IGroupModelImel  implements IGroupModel{

    @Override
    public void getGroupInvite(Context c, GroupGenerateInviteRequest request, HttpServiceInterface callback) {
        // Sends through the shared AlraRenClient, which reports success or failure to the passed
        // callback.
        AlraRenClient.getInstance().post(c,request,callback);
    }
}
