package com.alraren.watch.app.net.http.callback;

/**
 * Callbacks from AlraRenClient; onFaile may receive null for unmapped error codes.
 */
public interface HttpServiceInterface {
    public void onSuccess(String result);
    public void onFaile(String result);
}
