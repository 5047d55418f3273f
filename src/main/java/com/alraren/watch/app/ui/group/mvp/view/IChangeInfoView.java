/*
 * Callbacks that report whether a group info change succeeded or failed, with a message.
 */
package com.alraren.watch.app.ui.group.mvp.view;

public interface IChangeInfoView {
    void changeSuccess();
    void changeFailed(String msg);
}
