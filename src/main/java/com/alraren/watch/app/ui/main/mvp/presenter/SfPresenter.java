/*
 * Presenter contract for the story screen: loading its content and opening advert links.
 */
package com.alraren.watch.app.ui.main.mvp.presenter;

import android.content.Context;

public interface SfPresenter {

    void initialize();

    void jump2advert(Context context ,String url);


}
