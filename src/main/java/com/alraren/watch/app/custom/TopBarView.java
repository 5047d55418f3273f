/*
 * Reusable top bar that inflates its layout into itself and exposes setters for a back icon, a
 * title, a text menu and two icon menus. Each constructor inflates, then ButterKnife fills the
 * widget fields, and the setters change those widgets directly. Most setters make their widget
 * visible as they configure it. setMenuGone and setTxtMenuGone hide only the detail icon and the
 * text menu respectively. getToolbar hands out the inner Toolbar for callers that need it.
 */
package com.alraren.watch.app.custom;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class TopBarView extends RelativeLayout {
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.toolbar_menu_txt)
    TextView toolbarMenuTxt;
    @Bind(R.id.toolbar_menu_to_detail)
    ImageView toolbarMenuToDetail;
    @Bind(R.id.toolbar_menu_second)
    ImageView toolbarMenuSecond;
    @Bind(R.id.topbar_view)
    Toolbar toolbar;
    private Context mContext;

    public TopBarView(Context context) {
        super(context);
        initialize();
        // Binding must come after initialize(), since the ids exist only once the layout has been
        // inflated into this view.
        ButterKnife.bind(this);
        mContext = context;
    }

    public TopBarView(Context c, AttributeSet a) {
        super(c, a);
        initialize();
        ButterKnife.bind(this);
        mContext = c;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_top_bar, this);
    }


    /**
     * Makes the title visible each time a title is set.
     */
    public void setTittle(String title) {
        toolbarTitle.setVisibility(VISIBLE);
        toolbarTitle.setText(title);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Shows the back icon with a caller-chosen image and click handler.
     */
    public void setBack(int resId, OnClickListener click) {
        imgBack.setVisibility(VISIBLE);
        imgBack.setImageResource(resId);
        imgBack.setOnClickListener(click);
    }

    /**
     * Keeps whatever icon the layout or an earlier call set and only shows it and attaches the
     * handler.
     */
    public void setBack(OnClickListener click) {
        imgBack.setVisibility(VISIBLE);
        imgBack.setOnClickListener(click);
    }

    /**
     * Hides only the detail icon menu; the text menu and the second icon stay as they are.
     */
    public void setMenuGone() {
        toolbarMenuToDetail.setVisibility(GONE);
    }

    /**
     * Changes the icon and shows it without touching any click listener set earlier.
     */
    public void setMenuSecond(int resId) {
        toolbarMenuSecond.setVisibility(VISIBLE);
        toolbarMenuSecond.setImageResource(resId);
    }

    public void setMenuSecond(int resId, OnClickListener listener) {
        toolbarMenuSecond.setVisibility(VISIBLE);
        toolbarMenuSecond.setImageResource(resId);
        toolbarMenuSecond.setOnClickListener(listener);
    }

    public void setMenu(int resId, OnClickListener listener) {
        toolbarMenuToDetail.setVisibility(VISIBLE);
        toolbarMenuToDetail.setImageResource(resId);
        toolbarMenuToDetail.setOnClickListener(listener);
    }

    public void setTxtMenuGone() {
        toolbarMenuTxt.setVisibility(GONE);
    }

    /**
     * Shows the text menu without changing its click listener.
     */
    public void setTxtMenu(String txt) {
        toolbarMenuTxt.setText(txt);
        toolbarMenuTxt.setVisibility(VISIBLE);
    }

    public void setTxtMenu(String txt, OnClickListener listener) {
        toolbarMenuTxt.setText(txt);
        toolbarMenuTxt.setVisibility(VISIBLE);
        toolbarMenuTxt.setOnClickListener(listener);
    }
}
