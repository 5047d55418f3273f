/*
 * Fills a list with group members, the current user, watches, contacts and an add-contact entry,
 * from a list of MemberBean. getView reuses the row it is given or inflates
 * listview_item_group_member, binds a ViewHolder to it through ButterKnife, resets the reusable
 * parts and then styles the row by the bean's type. The list and Context come from the constructor
 * and are read on every call; the adapter holds no other state.
 */
package com.alraren.watch.app.ui.group.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.HeadImageView;
import com.alraren.watch.app.ui.group.bean.MemberBean;
import com.alraren.watch.app.utils.L;

import java.util.List;

/**
 * Reads the list passed to the constructor directly, so a change to that list shows once the list
 * view redraws.
 */
public class MemberAdapter extends BaseAdapter {

    private List<MemberBean> datas;

    private Context mContext;

    public MemberAdapter(List<MemberBean> datas,Context c) {
        super();
        mContext = c;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getView in that case.
        return datas == null?0:datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null?null:datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        if(convertView == null){
            view = newView(position,parent);
        }else{
            view = convertView;
        }
        // A new holder is built and bound on every call, including for recycled rows; no holder is
        // kept on the view.
        ViewHolder holder = new ViewHolder(view);
        // A recycled row may come from any member type, so these visibilities, the background and
        // the front image are set again on every bind.
        holder.llMember.setVisibility(View.VISIBLE);
        // In the code shown the add-contact icon is always hidden and the member block always
        // shown, whatever the type.
        holder.ivAddContact.setVisibility(View.GONE);
        holder.reBg.setBackgroundResource(0);
        holder.ivHead.setFrontImage(0);
        // The branch order matters: the current user is tested before the general USER case. For a
        // USER whose id equals the app's own user id, the row gets the img_head_bg background and
        // its front image stays 0 from the reset above. Any other USER gets user_head_front
        // instead.
        MemberBean memberBean = datas.get(position);
        if(memberBean.type == MemberBean.USER && memberBean.id.equals(KwatchApp.getInstance().getMy_user_id())){
            holder.reBg.setBackgroundResource(R.mipmap.img_head_bg);
            holder.ivHead.setImage(memberBean.imgUrl);
            holder.tvName.setText(memberBean.name);
        }
        else if(memberBean.type == MemberBean.WATCH) {
            holder.ivHead.setImage(memberBean.imgUrl);
            holder.tvName.setText(memberBean.name);
            holder.ivHead.setFrontImage(R.mipmap.watch_head_front);
        }
        else if(memberBean.type == MemberBean.USER){
            holder.ivHead.setImage(memberBean.imgUrl);
            holder.tvName.setText(memberBean.name);
            holder.ivHead.setFrontImage(R.mipmap.user_head_front);
        }
        else if(memberBean.type == MemberBean.CONTACT)
        {
            holder.ivHead.setImage(memberBean.imgUrl);
            holder.tvName.setText(memberBean.name);
        }
        else if(memberBean.type == MemberBean.ADD){

            L.e("add");
            holder.tvName.setText(R.string.l_cl_addc);
            holder.reBg.setBackgroundColor(Color.parseColor("#00000000"));
            holder.ivHead.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.icon_add_con));
        }
        return view;

    }

    /**
     * Inflates with attachToRoot false because the list view attaches the returned row itself;
     * parent only supplies layout parameters.
     */
    private View newView(int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.listview_item_group_member, parent, false);
    }
    static class ViewHolder {
        @Bind(R.id.iv_add_contact)
        ImageView ivAddContact;
        @Bind(R.id.iv_head)
        HeadImageView ivHead;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.ll_member)
        LinearLayout llMember;
        @Bind(R.id.reBg)
        RelativeLayout reBg;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
