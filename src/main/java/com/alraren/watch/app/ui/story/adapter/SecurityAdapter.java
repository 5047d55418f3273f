/*
 * Shows a list of medal walls, one row per SecurityWall. Each row has a title, a row number
 * counted from 1, a medal image loaded by Picasso, four goal names with reached or not-reached
 * icons, and a challenge button. getView inflates a row only when no recycled view is offered,
 * keeps its ViewHolder in the view's tag, and then rebinds every widget from the wall at that
 * position. The challenge button opens QuesListActivity with the wall's medal id and name, and
 * turns green and clickable only when every goal's status is "1".
 */
package com.alraren.watch.app.ui.story.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.squareup.picasso.Picasso;
import com.alraren.watch.app.ui.story.QuesListActivity;
import com.alraren.watch.app.ui.story.bean.SecurityWall;

import java.util.List;

/**
 * The list is held by reference, so getCount always follows its current size.
 */
public class SecurityAdapter extends BaseAdapter {
    List<SecurityWall> wall;
    Context context;
    public SecurityAdapter(Context context, List<SecurityWall> wall) {
        this.wall = wall;
        this.context = context;
    }

    /**
     * Holds a row's widgets so getView finds them through the tag instead of searching the row on
     * every bind. The constructor fills the fields through ButterKnife.
     */
    static public class ViewHolder{
        @Bind(R.id.id_security_item_title) TextView title;
        @Bind(R.id.id_security_item_num) TextView num;
        @Bind(R.id.id_security_item_challenge) Button challenge;
        @Bind(R.id.id_security_item_medal) ImageView medal;

        @Bind(R.id.id_security_item_iv1) ImageView item_iv1;
        @Bind(R.id.id_security_item_iv2) ImageView item_iv2;
        @Bind(R.id.id_security_item_iv3) ImageView item_iv3;
        @Bind(R.id.id_security_item_iv4) ImageView item_iv4;
        @Bind(R.id.id_security_item_tv1) TextView item_tv1;
        @Bind(R.id.id_security_item_tv2) TextView item_tv2;
        @Bind(R.id.id_security_item_tv3) TextView item_tv3;
        @Bind(R.id.id_security_item_tv4) TextView item_tv4;

        ViewHolder(View v){
            ButterKnife.bind(this, v);
        }

    }

    @Override
    public int getCount() {
        return wall.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Precondition: each wall has at least four goals and each goal status is non-null, since
     * indexes 0 to 3 are read and equals is called on the status directly.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in the tag, so only a fresh inflate creates
        // one. Every widget is still set below, because a recycled row shows the values of the
        // position it last held.
        if(convertView == null){
            LayoutInflater li = LayoutInflater.from(context);
            convertView = li.inflate(R.layout.listview_item_security, null);
            ViewHolder vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        // the challenge is only open once all four goals are reached
        boolean hasMedal= true;
        ViewHolder vh = (ViewHolder)convertView.getTag();
        vh.item_tv1.setText(wall.get(position).getGoals().get(0).getStory_name());
        vh.item_tv2.setText(wall.get(position).getGoals().get(1).getStory_name());
        vh.item_tv3.setText(wall.get(position).getGoals().get(2).getStory_name());
        vh.item_tv4.setText(wall.get(position).getGoals().get(3).getStory_name());

        // A goal counts as reached only when its status equals "1". Any other value, such as "0"
        // or an empty string, shows get_n and clears hasMedal. Example: statuses "1","1","0","1"
        // give three getted icons, one get_n and a gray, unclickable button.
        if(wall.get(position).getGoals().get(0).getStatus().equals("1")){
            vh.item_iv1.setImageResource(R.mipmap.getted);
        }else{
            hasMedal = false;
            vh.item_iv1.setImageResource(R.mipmap.get_n);
        }
        if(wall.get(position).getGoals().get(1).getStatus().equals("1")){
            vh.item_iv2.setImageResource(R.mipmap.getted);
        }else{
            hasMedal = false;
            vh.item_iv2.setImageResource(R.mipmap.get_n);
        }
        if(wall.get(position).getGoals().get(2).getStatus().equals("1")){
            vh.item_iv3.setImageResource(R.mipmap.getted);
        }else{
            hasMedal = false;
            vh.item_iv3.setImageResource(R.mipmap.get_n);
        }
        if(wall.get(position).getGoals().get(3).getStatus().equals("1")){
            vh.item_iv4.setImageResource(R.mipmap.getted);
        }else{
            hasMedal = false;
            vh.item_iv4.setImageResource(R.mipmap.get_n);
        }



        vh.title.setText(wall.get(position).getMedal_name());
        // Rows are numbered from 1, so position 0 shows "1".
        vh.num.setText(""+(position+1));
        // Picasso loads the image in the background and sets it on the medal view when it arrives.
        Picasso.with(context).load(wall.get(position).getMedal_image_url()).into(vh.medal);

        if(hasMedal){
            vh.challenge.setClickable(true);
            vh.challenge.setBackgroundResource(R.drawable.green_btn_bg);
            // The listener reads the wall at the position captured for this bind, so the extras
            // match the row as it was last drawn. Setting a listener also makes the button
            // clickable.
            vh.challenge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, QuesListActivity.class);
                    i.putExtra("medal_id", wall.get(position).getMedal_id());
                    i.putExtra("title", wall.get(position).getMedal_name());
                    context.startActivity(i);
                }
            });
        }else {
            vh.challenge.setBackgroundResource(R.drawable.gray_btn_bg);
            vh.challenge.setClickable(false);
        }
        return convertView;
    }
}
