/*
 * Declares an empty public class with no fields or methods.
 */
package com.alraren.watch.app.ui.camera.Event;

public class TalkPicEvent {
}
