/*
 * Contract for presenters that load the user's watches into a bottom sheet.
 */
package com.alraren.watch.app.ui.story.mvp;

public interface BottomPresenter {

    void loadBottomSheet();
}
