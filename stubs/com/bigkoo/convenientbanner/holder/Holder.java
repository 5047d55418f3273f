// Stand-in for the ConvenientBanner carousel library (not served by Maven Central): one page's view.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes a page's view and fills it with the item at a position. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
