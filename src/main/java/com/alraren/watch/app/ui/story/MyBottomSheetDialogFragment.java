/*
 * A bottom sheet that lists the BottomSheetItem values passed in its arguments. On a tap it closes
 * and gives the chosen item to the host activity through StartSendListener.
 */
package com.alraren.watch.app.ui.story;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.story.bean.BottomSheetItem;

import java.util.List;

import org.parceler.Parcels;

/**
 * Watch picker sheet: lists the watches passed under EXTRA_DATA and hands the picked one to the
 * host activity, which implements StartSendListener.
 */
public class MyBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Must hold a list wrapped with Parcels.wrap, because onCreateView unwraps it without a null
     * check.
     */
    public static final String EXTRA_DATA = "extra_data";

    public interface StartSendListener {
        void onBottomItemClick(BottomSheetItem item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_watch_sheet, container, false);
        // Final so the click handler can reach the same list the adapter shows.
        final List<BottomSheetItem> items = Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA));
        ListView lv = (ListView) v.findViewById(R.id.lv_watches);
        lv.setEmptyView(v.findViewById(R.id.tv_no_watch));
        // ArrayAdapter shows each item's toString() in item_watch_sheet, which therefore needs a
        // TextView as its root.
        lv.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_watch_sheet, items));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before the host is told; a host that does not implement
                // StartSendListener makes the cast throw ClassCastException.
                dismiss();
                ((StartSendListener) getActivity()).onBottomItemClick(items.get(position));
            }
        });
        return v;
    }
}
