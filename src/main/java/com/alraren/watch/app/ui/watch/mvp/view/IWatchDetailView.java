/*
 * View callbacks for the device detail screen, reporting history as LocusDateNumResult items,
 * power-off and delete outcomes, or a failure state code.
 */
package com.alraren.watch.app.ui.watch.mvp.view;

import com.alraren.watch.app.ui.watch.bean.LocusDateNumResult;

import java.util.List;

public interface IWatchDetailView {

    void trackSucceaa();

    void hisLocateData(List<LocusDateNumResult> result);

    void powerOffSuccess();

    /*****************删除设备*************************/
    void deteleWatchSuccess();

    void deteleWatch();

    void failedAction(String stateCode);

}
