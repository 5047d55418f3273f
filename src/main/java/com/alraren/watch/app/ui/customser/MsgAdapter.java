/*
 * List adapter for chat messages held in one LinkedList: loaded history goes to the front, newly
 * sent messages go to the back, and each change triggers a redraw. Each row is inflated from the
 * layout matching the message type and sender, user messages on the right and others on the left.
 */
package com.alraren.watch.app.ui.customser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.customser.bean.CsMessage;

import java.util.LinkedList;

/**
 * 消息对象的adapter  装载名为data的list对象
 */
public class MsgAdapter extends BaseAdapter {

    private LinkedList<CsMessage> data;

    public MsgAdapter() {
        data = new LinkedList<>();
    }


    /**
     * Each message is pushed onto the front in turn, so a batch reverses: adding [a, b, c] to a
     * list [x] gives [c, b, a, x].
     */
    public void addData(LinkedList<CsMessage> msgs) {
        for (CsMessage msg : msgs) {
            data.addFirst(msg);
        }
        notifyDataSetChanged();
    }

    /**
     * Sent messages go to the end, which is the bottom of the list.
     */
    public void addSendMsg(CsMessage msg) {
        data.addLast(msg);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return (data == null ? 0 : data.size());
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when history is added in front.
        return position;
    }

    /**
     * A new row is inflated on every call and convertView is not reused; the message just above,
     * or null for the first row, is passed along for binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CsMessage message = data.get(position);
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = createViewByMessage(message, mInflater);
        if (position == 0) {
            bindView(view, message, null, position);
        } else {
            bindView(view, message, data.get(position - 1), position);
        }
        return view;
    }

    private View createViewByMessage(CsMessage message, LayoutInflater mInflater) {
        View view=null;
        switch (message.getType()) {

            case CsMessage.TYPE_AUDIO:  // sound
                if (message.getSenderType() == CsMessage.SENDER_USER) {
                    view = mInflater.inflate(R.layout.msg_sound_right, null);
                } else {
                    view = mInflater.inflate(R.layout.msg_sound_left, null);
                }
                break;
            case CsMessage.TYPE_PIC:  // pic
                if (message.getSenderType() == CsMessage.SENDER_USER) {
                    view = mInflater.inflate(R.layout.msg_pic_right, null);
                } else {
                    view = mInflater.inflate(R.layout.msg_pic_left, null);
                }
                break;
            case CsMessage.TYPE_TXT: // txt
                if (message.getSenderType() == CsMessage.SENDER_USER) {
                    view = mInflater.inflate(R.layout.msg_txt_right, null);
                } else {
                    view = mInflater.inflate(R.layout.msg_txt_left, null);
                }
                break;
        }
        return view;
    }


    private void bindView(View convertView, CsMessage message, CsMessage lastMsg, int position) {
    }
}
