/*
 * Supplies the covers of a FancyCoverFlow, one per stored device, each a circle-cropped picture
 * above the device name. getCoverFlowItem reuses or builds a CustomViewGroup sized from the
 * screen, then fills it from the DevBeanData at that position. A device with no IMEI gets a fixed
 * add-watch picture instead of its own image.
 */
package com.alraren.watch.app.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.squareup.picasso.Picasso;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.custom.FancyCoverFlow.FancyCoverFlow;
import com.alraren.watch.app.ui.main.custom.FancyCoverFlow.FancyCoverFlowAdapter;
import com.alraren.watch.app.utils.CircleTransform;

import java.util.List;

public class MyFancyCoverFlowAdapter extends FancyCoverFlowAdapter {

    private Context mContext;
    /**
     * The list passed in is kept as is, and a null list counts as empty.
     */
    private List<DevBeanData> devs;

    public MyFancyCoverFlowAdapter(Context context, List<DevBeanData> data) {
        mContext =  context;
        devs = data;
    }

    @Override
    public int getCount() {
        return devs == null ? 0 : devs.size();
    }

    @Override
    public Object getItem(int position) {
        return devs == null ? null : devs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {
        CustomViewGroup customViewGroup = null;
        // Reusing views
        if(reuseableView == null) {
            customViewGroup = new CustomViewGroup(viewGroup.getContext());
            // Each new cover is half the screen width and two sevenths of its height, divided in
            // integers. For example, a 1080 by 1920 screen gives 540 by 548, since 1920 / 7 is 274
            // and 274 times 2 is 548.
            customViewGroup.setLayoutParams(new FancyCoverFlow.LayoutParams(KwatchApp.getInstance().getScreenWidth() / 2 ,
                    KwatchApp.getInstance().getScreenHeight() / 7 * 2));
        } else {
            // The cast assumes the recycled view is one this method built.
            customViewGroup = (CustomViewGroup) reuseableView;
        }

        DevBeanData d = (DevBeanData) getItem(position);
        // An empty or null IMEI marks the add-watch entry, which shows the bundled add picture
        // with whatever name it carries.
        if(TextUtils.isEmpty(d.imei)){
            customViewGroup.setImage(R.mipmap.img_main_add_wattch);
            customViewGroup.setName(d.dev_name);
        }else{
            customViewGroup.setImage(d.dev_image_url);
            customViewGroup.setName(d.dev_name);
        }

        return customViewGroup;
    }



    private static class CustomViewGroup extends LinearLayout {

        private Context context;

        public CustomViewGroup(Context c) {
            super(c);
            // initialize inflates the row layout into this group before initView looks up its
            // views; in the other order, both lookups would return null.
            initialize();
            initView();
            // context is used only by setImage(String), which runs after construction.
            context = c;
        }

        public CustomViewGroup(Context c, AttributeSet attributeSet) {
            super(c, attributeSet);
            initialize();
            initView();
            context = c;
        }


        private void initView() {

            imgHead = (ImageView)findViewById(R.id.imgHead);
            tvName = (TextView)findViewById(R.id.tv_name);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
        }

        ImageView imgHead;
        TextView tvName;
        private void initialize() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.listview_item_main_my_watch, this);
        }

        public void  setName(String name){
            tvName.setText(name);
        }

        private void setImage(int res) {
            imgHead.setImageResource(res);
        }

        public void setImage(String imageUrl) {
            // Loads the URL into a circle-cropped image, falling back to default_head when loading
            // fails.
            Picasso.with(context).load(imageUrl).error(R.mipmap.default_head).transform(new CircleTransform()).into(imgHead);
            Log.i("aaa","imageUrl:" +imageUrl);
        }
    }
}
