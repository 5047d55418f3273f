// Stand-in for the ConvenientBanner carousel library (not served by Maven Central): a turning page carousel.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.Collections;
import java.util.List;

/** A ViewPager over a list, with a dot indicator and timed turning to the next page. */
public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT(RelativeLayout.ALIGN_PARENT_LEFT),
        ALIGN_PARENT_RIGHT(RelativeLayout.ALIGN_PARENT_RIGHT),
        CENTER_HORIZONTAL(RelativeLayout.CENTER_HORIZONTAL);

        final int rule;

        PageIndicatorAlign(int rule) {
            this.rule = rule;
        }
    }

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CBViewHolderCreator<? extends Holder<T>> mCreator;
    private List<T> mData = Collections.emptyList();
    private int[] mIndicatorIds;
    private OnItemClickListener mOnItemClickListener;
    private long mInterval;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // After the last page this jumps back to page 0 of a plain ViewPager, and a swipe
            // cannot go past either end; ConvenientBanner's own looping pager wraps in both
            // directions.
            if (mData.size() > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mData.size());
            mHandler.postDelayed(this, mInterval);
        }
    };

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mCreator == null ? 0 : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = mCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mData.get(position));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(mIndicator, params);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /** Pages are made by {@code creator} from {@code data}; later changes to the list need notifyDataSetChanged. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
        mCreator = creator;
        mData = data;
        if (mPager.getAdapter() == null) mPager.setAdapter(mAdapter);
        notifyDataSetChanged();
        return this;
    }

    /** {@code ids[0]} draws the other pages' dots, {@code ids[1]} the current page's dot. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        buildIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        for (PageIndicatorAlign a : PageIndicatorAlign.values()) params.removeRule(a.rule);
        params.addRule(align.rule);
        mIndicator.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /** Turns to the next page every {@code interval} ms, wrapping to the first after the last. */
    public ConvenientBanner<T> startTurning(long interval) {
        mInterval = interval;
        mHandler.removeCallbacks(mTurn);
        // Turning keeps running while the user touches the banner, whereas ConvenientBanner stops
        // it on touch-down and starts it again on release.
        mHandler.postDelayed(mTurn, interval);
        return this;
    }

    public void stopTurning() {
        mHandler.removeCallbacks(mTurn);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        buildIndicator();
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        if (mIndicatorIds == null) return;
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            mIndicator.addView(dot);
        }
        showIndicator(mPager.getCurrentItem());
    }

    private void showIndicator(int current) {
        if (mIndicatorIds == null) return;
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }
}
