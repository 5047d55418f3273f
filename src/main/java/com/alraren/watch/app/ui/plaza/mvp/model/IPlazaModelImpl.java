package com.alraren.watch.app.ui.plaza.mvp.model;

import android.content.Context;

import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.PlazaLikeRequest;
import com.alraren.watch.app.net.http.request.PlazaMainDataRequest;

/**
 * Both operations post through the shared AlraRenClient singleton. The request object alone decides
 * which call the server sees.
 */
public class IPlazaModelImpl implements IPlazaModel {
	@Override
	public void loadPlazaMain(Context context, PlazaMainDataRequest object,
			HttpServiceInterface listen) {
		AlraRenClient.getInstance().post(context, object, listen);
	}
	
	public void changeFavor(Context context, PlazaLikeRequest  object,HttpServiceInterface listen){
		AlraRenClient.getInstance().post(context, object, listen);
	}

}
