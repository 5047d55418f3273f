/*
 * Adapts the customer-service message list for a ListView. A message is drawn as a right-side
 * bubble when its sender type matches the local side (user or agent, fixed by isUser) and as a
 * left-side bubble otherwise. getView reuses a ViewHolder per row and shows a date label unless
 * the previous message is under two minutes older. It then fills in text, a Picasso-loaded picture
 * or a notice according to the message type, plus the avatar and send-state indicators.
 * AskActivity owns the list and passes it in through refresh, and getFirstMsgId gives it the
 * oldest ID for paging.
 */
package com.alraren.watch.app.ui.customser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.alraren.watch.app.ui.chat.activity.ShowBigImgActivity;
import com.alraren.watch.app.ui.chat.view.PicMsgView;
import com.alraren.watch.app.ui.customser.bean.CsMessage;
import com.alraren.watch.app.utils.DateUtil;

import java.util.Date;
import java.util.LinkedList;

public class AskAdapter extends BaseAdapter {
    private LinkedList<CsMessage> datas = null;
    private final Context cxt;
    private OnChatItemClickListener listener;
    private String mQuestionId;
    private boolean isUser;
    /**
     * The sender type drawn on the right: SENDER_USER in user mode and SENDER_SER in agent mode.
     */
    private int type;

    public AskAdapter(Context ctx, String id, LinkedList<CsMessage> data, OnChatItemClickListener listener, boolean isUser) {
        cxt = ctx;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (data == null) {
            data = new LinkedList<>();
        }
        mQuestionId = id;
        datas = data;
        this.listener = listener;
        this.isUser = isUser;
        type = isUser ? CsMessage.SENDER_USER : CsMessage.SENDER_SER;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * after the next notify.
     */
    public void refresh(LinkedList<CsMessage> datas) {
        if (datas == null) {
            datas = new LinkedList<>();
        }
        this.datas = datas;
        notifyDataSetChanged();
    }

    public String getFirstMsgId() {
        // Returns null when the list is empty, the same value AskActivity passes for its first
        // load.
        return datas.size() == 0 ? null : datas.get(0).getMessageId();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CsMessage getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {//根据position返回相应的Item
        CsMessage data = datas.get(position);
        // Returns 1 for local-side messages and 0 otherwise; with getViewTypeCount at 2, ListView
        // only hands back a recycled row drawn for the same side.
        return data.getSenderType() == type ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {//这里返回所有的layout种数
        return 2;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        CsMessage preData = null;
        final CsMessage data = datas.get(position);
        if (position > 0) {
            preData = datas.get(position - 1);
        }
        ViewHolder holder;
        // A row is inflated only when none is recycled, and the side of its layout follows the
        // same rule as getItemViewType.
        if (v == null) {
            holder = new ViewHolder();

            if (data.getSenderType() == type) {
                v = View.inflate(cxt, R.layout.chat_item_list_right, null);
            } else {
                v = View.inflate(cxt, R.layout.chat_item_list_left, null);
            }
            holder.layout_content = (RelativeLayout) v
                    .findViewById(R.id.chat_item_layout_content);
            holder.img_avatar = (ImageView) v
                    .findViewById(R.id.chat_item_avatar);
            holder.img_chatimage = (ImageView) v
                    .findViewById(R.id.chat_item_content_image);
            holder.img_sendfail = (ImageView) v.findViewById(R.id.chat_item_fail);
            holder.progress = (ProgressBar) v.findViewById(R.id.chat_item_progress);
            holder.tv_chatcontent = (TextView) v
                    .findViewById(R.id.chat_item_content_text);
            holder.tv_date = (TextView) v
                    .findViewById(R.id.chat_item_date);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("diss", "dfdkfhdfhdksfdfaa");
            }
        });
        // In agent mode, tapping the avatar of a message whose sender type is not the agent's
        // opens UserDetailActivity for this question.
        if (data.getSenderType() != type && !isUser) {
            holder.img_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击客服头像，查看客服名片
                    Intent intent = new Intent(cxt, UserDetailActivity.class);
                    intent.putExtra("question_id", mQuestionId);
                    Log.i("aaa", "mQuestionId:" + mQuestionId);
                    cxt.startActivity(intent);
                }
            });
        }
        // Timestamps go through DateUtil.getFloatToLong before they are compared in milliseconds.
        // For example, messages 90,000 ms apart are under 120000, so the label hides; the first
        // row has no previous message and always shows a label.
        if (data.getTimestamp() != 0) {
            // messages less than two minutes apart share one date label
            if (preData != null && DateUtil.getFloatToLong(data.getTimestamp()) - DateUtil.getFloatToLong(preData.getTimestamp()) < 120000L) {
                holder.tv_date.setVisibility(View.GONE);
            } else {
                holder.tv_date.setText(DateUtil.getTimestampString(new Date(DateUtil.getFloatToLong(data.getTimestamp()))));
                holder.tv_date.setVisibility(View.VISIBLE);
            }
        }
        if (data.getType() == CsMessage.TYPE_TXT) {
            holder.img_chatimage.setVisibility(View.GONE);
            holder.tv_chatcontent.setVisibility(View.VISIBLE);
            holder.tv_chatcontent.setText(data.getText());
        } else if (data.getType() == CsMessage.TYPE_PIC) {
            holder.tv_chatcontent.setVisibility(View.GONE);
            holder.img_chatimage.setVisibility(View.VISIBLE);
            // The picture is resized to 300x300 and then cut to the bubble shape of its side; the
            // key square names this transform in Picasso's cache.
            Picasso.with(cxt).load(data.getImageUrl()).resize(300, 300).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    Bitmap bitmap_bg;
                    if (data.getSenderType() == type) {
                        bitmap_bg = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.img_msg_right);
                    } else {
                        bitmap_bg = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.img_msg_left);
                    }
                    Bitmap bitmap = PicMsgView.getRoundCornerImage(bitmap_bg, source);
                    // Picasso expects the source to be recycled when a transform returns a
                    // different bitmap, and the decoded background is no longer needed once the
                    // two are combined.
                    bitmap_bg.recycle();
                    source.recycle();
                    return bitmap;
                }

                @Override
                public String key() {
                    return "square";
                }
            }).into(holder.img_chatimage);
            // Tapping a picture opens it full size from the same URL.
            holder.img_chatimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cxt.startActivity(ShowBigImgActivity.createIntent(cxt, data.getImageUrl()));
                }
            });

        } else if (data.getType() == CsMessage.TYPE_NOTIFY) {
            holder.img_chatimage.setVisibility(View.GONE);
            holder.tv_chatcontent.setVisibility(View.VISIBLE);
            holder.tv_chatcontent.setText(data.getActionMsg());
        }

        // (chat-type) content background
        if (data.getType() == CsMessage.TYPE_TXT || data.getType() == CsMessage.TYPE_NOTIFY) {
            if (data.getSenderType() == type) {
                holder.layout_content.setBackgroundResource(R.drawable.chat_to_bg_selector);
            } else {
                holder.layout_content.setBackgroundResource(R.drawable.chat_from_bg_selector);
            }
        } else {
            holder.layout_content.setBackgroundResource(android.R.color.transparent);
        }

        // (chat-type) header image
        if (data.getSenderType() == CsMessage.SENDER_USER) {
            holder.img_avatar.setImageResource(R.mipmap.img_default_user);
        } else {
            holder.img_avatar.setImageResource(R.drawable.img_ser);
        }
        // set state
        switch (data.getState()) {
            case CsMessage.MSG_STATE_SUCCESS:
                holder.progress.setVisibility(View.GONE);
                holder.img_sendfail.setVisibility(View.GONE);
                break;
            case CsMessage.MSG_STATE_FAIL:
                holder.progress.setVisibility(View.GONE);
                holder.img_sendfail.setVisibility(View.VISIBLE);
                break;
            case CsMessage.MSG_STATE_SENDING:
                holder.progress.setVisibility(View.VISIBLE);
                holder.img_sendfail.setVisibility(View.GONE);
                break;
        }
        return v;
    }

    /**
     * Caches the row's child views in its tag, so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        RelativeLayout layout_content;
        ImageView img_avatar;
        ImageView img_chatimage;
        TextView tv_chatcontent;
        TextView tv_date;
        ProgressBar progress;
        ImageView img_sendfail;
    }

    /**
     * Item tap callbacks, which AskActivity implements.
     */
    public interface OnChatItemClickListener {
        void onPhotoClick(int position);

        void onTextClick(int position);

        void onFaceClick(int position);
    }
}
