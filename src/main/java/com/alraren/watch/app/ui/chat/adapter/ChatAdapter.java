/*
 * Supplies a list adapter that turns each chat message into a row view. getView picks a layout
 * from the message's type and from whether its sender matches the id returned by getMy_user_id. It
 * then hands the message and the one before it to that view's bind method. Messages of the
 * WATCH_ONLINE_OFFLINE type whose sender toggle is off become blank views. The list passed to the
 * constructor is kept as the same object, not copied.
 */
package com.alraren.watch.app.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;
import com.alraren.watch.app.ui.chat.view.BaseMsgView;
import com.alraren.watch.app.ui.chat.view.PicMsgView;
import com.alraren.watch.app.ui.chat.view.SoundMsgView;
import com.alraren.watch.app.ui.chat.view.TxtMsgView;
import com.alraren.watch.app.utils.PreferencesUtil;

import java.util.List;


public class ChatAdapter extends BaseAdapter {


    /**
     * Messages in display order; may be null, in which case the adapter reports zero rows.
     */
    private List<MessageDataBean> msgDatas;
    private LayoutInflater mInflater;


    private Context mContext;

    public ChatAdapter(Context mContext, List<MessageDataBean> msgDatas) {
        this.mContext = mContext;
        this.msgDatas = msgDatas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MessageDataBean getItem(int position) {
        // Only the list itself is null-checked; an out-of-range position goes straight to
        // List.get, which by the List contract throws IndexOutOfBoundsException.
        return msgDatas != null ? msgDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the message's hashCode, so messages with equal hash codes share an id; a
        // position at or past the end yields 0 instead of throwing.
        return msgDatas != null ? (position < msgDatas.size() ? msgDatas.get(position).hashCode() : 0) : 0;
    }

    @Override
    public int getCount() {
        return msgDatas != null ? msgDatas.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageDataBean item = getItem(position);
        View view;
        // type 16 messages are hidden when the sender's toggle is off
        if (item.type == BaseMsgView.WATCH_ONLINE_OFFLINE && PreferencesUtil.getToggleState(item.sender) == false) {
            // A bare View with no layout and no binding stands in for the hidden message, so the
            // row shows nothing.
            view = new View(mContext);
        } else {
            view = createViewByMessage(item, position);
            // The first row has no predecessor, so null is passed as lastMsg; any later row gets
            // the message just above it, e.g. row 3 is bound together with item 2.
            if (position == 0) {
                bindView(view, item, null, position);
            } else {
                bindView(view, item, getItem(position - 1), position);
            }
        }

        return view;
    }

    private void bindView(View view, MessageDataBean messageDataBean, MessageDataBean lastMsg, int position) {
        // Only the three message view classes are bound; an inflated root of any other class is
        // returned unbound.
        if (view instanceof TxtMsgView) {
            TxtMsgView item = (TxtMsgView) view;
            item.bind(messageDataBean, lastMsg, position);
        } else if (view instanceof PicMsgView) {
            PicMsgView item = (PicMsgView) view;
            item.bind(messageDataBean, lastMsg, position);
        } else if (view instanceof SoundMsgView) {
            SoundMsgView item = (SoundMsgView) view;
            item.bind(messageDataBean, lastMsg, position);
        }

    }


    /**
     * Each known type has a right and a left layout: right when message.sender equals
     * getMy_user_id(), left otherwise. Types other than TEXT, IMAGE and AUDIO fall back to the
     * text layouts. sender must be non-null, or equals throws.
     */
    private View createViewByMessage(MessageDataBean message, int position) {
        View view = null;
        switch (message.type) {
            case BaseMsgView.TEXT:
                // Inflating with a null root means the layout root's own layout_ attributes are
                // not applied.
                view = message.sender.equals(KwatchApp.getInstance().getMy_user_id()) ? mInflater
                        .inflate(R.layout.msg_txt_right, null) : mInflater
                        .inflate(R.layout.msg_txt_left, null);
                break;
            case BaseMsgView.IMAGE:
                view = message.sender.equals(KwatchApp.getInstance().getMy_user_id()) ? mInflater
                        .inflate(R.layout.msg_pic_right, null) : mInflater
                        .inflate(R.layout.msg_pic_left, null);

                break;
            case BaseMsgView.AUDIO:
                view = message.sender.equals(KwatchApp.getInstance().getMy_user_id()) ? mInflater
                        .inflate(R.layout.msg_sound_right, null) : mInflater
                        .inflate(R.layout.msg_sound_left, null);
                break;
            default:
                view = message.sender.equals(KwatchApp.getInstance().getMy_user_id()) ? mInflater
                        .inflate(R.layout.msg_txt_right, null) : mInflater
                        .inflate(R.layout.msg_txt_left, null);
                break;

        }

        return view;
    }

}
