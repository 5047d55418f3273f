/*
 * Requests group invite data, passing the request and context on and reporting results through the
 * callback.
 */
package com.alraren.watch.app.ui.group.mvp.model;

import android.content.Context;

import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.request.GroupGenerateInviteRequest;

public interface IGroupModel {
    void getGroupInvite(Context c,GroupGenerateInviteRequest request, HttpServiceInterface callback);
}
