/*
 * Declares a leveled logger with verbose, debug, info, warning and error methods, each taking a
 * tag and message, with an optional throwable overload.
 */
package com.alraren.watch.app.photoview.log;

public interface Logger {

	/**
	 * Every method returns an int whose meaning is left to the implementing class.
	 */
	public int v(String tag, String message);

	public int v(String tag, String message, Throwable tr);

	public int d(String tag, String message);

	public int d(String tag, String message, Throwable tr);

	public int i(String tag, String message);

	public int i(String tag, String message, Throwable tr);

	public int w(String tag, String message);

	public int w(String tag, String message, Throwable tr);

	public int e(String tag, String message);

	public int e(String tag, String message, Throwable tr);
}
