/*
 * Loads questions by game category or by medal id, then sends the loaded questions to a watch
 * given by IMEI.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.ui.story.bean.GameCategory;

public interface QuestListPresenter extends BottomPresenter{
    void initial(GameCategory gameCategory);

    void initial(String medal_id);

    void startSend(String imei);
}
