/*
 * Receives gesture callbacks: a drag gives deltas, a fling gives start point and velocity, and a
 * scale gives a factor and its focus point.
 */
package com.alraren.watch.app.photoview.gestures;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}
