/*
 * Declares the two network operations the plaza presenter delegates to: loading plaza posts and
 * toggling a like, each reporting back through a callback listener.
 */
package com.alraren.watch.app.ui.plaza.mvp.model;

import android.content.Context;

import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.request.PlazaLikeRequest;
import com.alraren.watch.app.net.http.request.PlazaMainDataRequest;

public interface IPlazaModel {
	public void loadPlazaMain(Context context, PlazaMainDataRequest object,HttpServiceInterface listen);
	public void changeFavor(Context context, PlazaLikeRequest  object,HttpServiceInterface listen);
}
