/*
 * Gives fragments a showToast that forwards non-empty messages to the host activity, which must be
 * a BaseActivity for the cast to succeed.
 */
package com.alraren.watch.app.ui.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class BaseFragment extends Fragment {


    public void showToast(final String msg) {

        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            ((BaseActivity)getActivity()).showToast(msg);
        }
    }

}
