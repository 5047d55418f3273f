/*
 * Binds the six views StoryFragment uses: each id is looked up in the source through ButterKnife's
 * Finder, cast to the field's type and stored on the target. unbind sets the same fields back to
 * null, and StoryFragment's null checks on its views depend on that.
 */
package com.alraren.watch.app.ui.main.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.AutoFitRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class StoryFragment$$ViewBinder<T extends com.alraren.watch.app.ui.main.Fragment.StoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is what the Finder puts in its error if the id is missing
        // or the view cannot be cast, so a layout lacking any of these ids fails here instead of
        // later.
        view = finder.findRequiredView(source, R.id.convenientBanner, "field 'convenientBanner'");
        target.convenientBanner = finder.castView(view, R.id.convenientBanner, "field 'convenientBanner'");
        view = finder.findRequiredView(source, R.id.rv_category, "field 'rvCategory'");
        target.rvCategory = finder.castView(view, R.id.rv_category, "field 'rvCategory'");
        view = finder.findRequiredView(source, R.id.rcv_hot_story, "field 'rcvHotStory'");
        target.rcvHotStory = finder.castView(view, R.id.rcv_hot_story, "field 'rcvHotStory'");
        view = finder.findRequiredView(source, R.id.sl_content, "field 'slContent'");
        target.slContent = finder.castView(view, R.id.sl_content, "field 'slContent'");
        view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'pullToRefreshView'");
        target.pullToRefreshView = finder.castView(view, R.id.pullToRefreshView, "field 'pullToRefreshView'");
        view = finder.findRequiredView(source, R.id.tv_more_hot, "field 'tvMoreHot'");
        target.tvMoreHot = finder.castView(view, R.id.tv_more_hot, "field 'tvMoreHot'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the fragment's hold on the old view hierarchy; later
        // presenter callbacks then see null and skip view work.
        target.convenientBanner = null;
        target.rvCategory = null;
        target.rcvHotStory = null;
        target.slContent = null;
        target.pullToRefreshView = null;
        target.tvMoreHot = null;
    }
}
