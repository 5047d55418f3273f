package com.alraren.watch.app.xunble.callback;

/**
 * Passed along with a characteristic write; no write reports a timeout yet.
 */
public interface TimeoutCallback {
}
