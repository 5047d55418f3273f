/*
 * Question screen callbacks for showing the list, toggling progress, reporting a load failure, and
 * reporting send success, a plain failure or a message.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.ui.story.bean.Question;

import java.util.List;

public interface QuestListView extends BottomView{
    void setContent(List<Question> datas);

    void showProgress();

    void hideProgress();

    void netWorkFail();

    void sendSuccess();

    void sendFail();

    void showFailMsg(String msg);
}
