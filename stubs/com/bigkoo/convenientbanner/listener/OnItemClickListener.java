// Stand-in for the ConvenientBanner carousel library (not served by Maven Central): page click callback.
package com.bigkoo.convenientbanner.listener;

/** Receives the position of the clicked page in the banner's list. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
