/*
 * Reads the stored watches through DbUtils and turns each one into a bottom-sheet item of device
 * name, group name and IMEI for the view. The game, question and story presenters extend it so
 * that their screens share this watch list.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.story.bean.BottomSheetItem;
import com.alraren.watch.app.utils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomPresenterImpl implements BottomPresenter {

    private BottomView mView;

    public BottomPresenterImpl(BottomView view) {
        mView = view;
    }

    @Override
    public void loadBottomSheet() {
        List<DevBeanData> devs = DbUtils.getWatches();
        // Only a null result reports no watch info; an empty list still reaches showWatches, with
        // no items.
        if (devs == null) {
            mView.noWatchInfo();
        } else {
            List<BottomSheetItem> items = new ArrayList<>();
            for (DevBeanData d : devs) {
                items.add(new BottomSheetItem(d.dev_name, d.groupData.group_name, d.imei));
            }

            mView.showWatches(items);
        }
    }
}
