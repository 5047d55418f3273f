/*
 * Declares a detector that takes touch events, reports whether a scale or drag is in progress, and
 * passes gestures to one listener.
 */
package com.alraren.watch.app.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public boolean isDragging();

	public void setOnGestureListener(OnGestureListener listener);
}
