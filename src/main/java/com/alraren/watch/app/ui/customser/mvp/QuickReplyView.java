/*
 * Receives the template list, then the items of a selected template, from the quick-reply
 * presenter.
 */
package com.alraren.watch.app.ui.customser.mvp;

import com.alraren.watch.app.ui.customser.bean.Item;
import com.alraren.watch.app.ui.customser.bean.Template;

import java.util.List;

public interface QuickReplyView {

    void setupData(List<Template> templates);

    void setupDetail(List<Item> items);
}
