package com.alraren.watch.app.ui.group.mvp.view;

/**
 * Callbacks through which the group presenter reports progress, invite results, failures and
 * completed join, delete and add actions.
 */
public interface IGroupView {
    void showProgress();
    void onInviteResult(String result);
    void onFialedAction(String msg);
    void joinGroupSuccess();
    void deteleMementSuccess();
    void addContectSuccess();
}
