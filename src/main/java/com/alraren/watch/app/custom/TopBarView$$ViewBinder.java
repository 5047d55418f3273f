/*
 * Binds the six TopBarView widgets (back icon, title, text menu, two icon menus and the Toolbar)
 * to its package-visible fields by id. unbind sets each field back to null. findRequiredView fails
 * when an id is missing from the source view, and the quoted field name identifies it in the
 * error. The order of lookups does not matter, since each pair reads and assigns one independent
 * field.
 */
package com.alraren.watch.app.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class TopBarView$$ViewBinder<T extends TopBarView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar_menu_txt, "field 'toolbarMenuTxt'");
        target.toolbarMenuTxt = finder.castView(view, R.id.toolbar_menu_txt, "field 'toolbarMenuTxt'");
        view = finder.findRequiredView(source, R.id.toolbar_menu_to_detail, "field 'toolbarMenuToDetail'");
        target.toolbarMenuToDetail = finder.castView(view, R.id.toolbar_menu_to_detail, "field 'toolbarMenuToDetail'");
        view = finder.findRequiredView(source, R.id.toolbar_menu_second, "field 'toolbarMenuSecond'");
        target.toolbarMenuSecond = finder.castView(view, R.id.toolbar_menu_second, "field 'toolbarMenuSecond'");
        // The Toolbar bound here is the object TopBarView.getToolbar() later returns.
        view = finder.findRequiredView(source, R.id.topbar_view, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.topbar_view, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        target.imgBack = null;
        target.toolbarTitle = null;
        target.toolbarMenuTxt = null;
        target.toolbarMenuToDetail = null;
        target.toolbarMenuSecond = null;
        target.toolbar = null;
    }
}
