/*
 * Callbacks a bottom-sheet screen receives with the watch items, or when there is no watch info.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.ui.story.bean.BottomSheetItem;

import java.util.List;

public interface BottomView {
    void showWatches(List<BottomSheetItem> items);

    void noWatchInfo();
}
