/*
 * Base chat view contract with one callback, closeProgress.
 */
package com.alraren.watch.app.ui.customser.mvp;

public interface BaseChatView {

    void closeProgress();

}
