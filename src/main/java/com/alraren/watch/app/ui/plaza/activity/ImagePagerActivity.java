/*
 * startImagePagerActivity packs the URL list and start index into the intent; onCreate reads them
 * back, hides the top bar and binds a ViewPager whose adapter builds one ImageView per page. Each
 * page first shows a bitmap from ImageLoader's memory cache, keyed by URL and the static
 * imageSize, and then asks ImageLoader for the full image. Tapping a page closes the screen. The
 * indicator text follows the selected page, and onDestroy stops ImageLoader.
 */
package com.alraren.watch.app.ui.plaza.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alraren.watch.app.AppConfig;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.ld.xgdjfir.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a post's pictures. While a picture loads, the thumbnail the feed cached at
 * imageSize is shown.
 */
public class ImagePagerActivity extends BaseActivity {
    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Another screen sets this static field before opening this one. While it is null, pages skip
     * the cached preview, and since it is static it holds whatever size was set last.
     */
    public static ImageSize imageSize;

    private List<String> mImageUrls;
    private TextView mIndicator;

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, new ArrayList<>(imgUrls));
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mTopBarView.setVisibility(View.GONE);
        mImageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // Defaults to the first picture when no index was passed.
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        mIndicator = (TextView) findViewById(R.id.tv_image_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The page listener is not relied on for the starting page, so the indicator is set
        // directly; for example, index 2 with five URLs shows 3 and 5.
        pager.setCurrentItem(index);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        mIndicator.setText(getString(R.string.image_pager_indicator, position + 1, mImageUrls.size()));
    }

    @Override
    protected void onDestroy() {
        // stop is called on the shared ImageLoader instance before the activity is torn down.
        ImageLoader.getInstance().stop();
        super.onDestroy();
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView that instantiateItem returns, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            String url = mImageUrls.get(position);
            if (imageSize != null) {
                // The key must match the one the feed cached under, the URL plus imageSize;
                // otherwise the lookup misses and the page stays empty until the full image
                // arrives.
                Bitmap thumb = ImageLoader.getInstance().getMemoryCache().get(MemoryCacheUtils.generateKey(url, imageSize));
                if (thumb != null) {
                    imageView.setImageBitmap(thumb);
                }
            }
            // displayImage then replaces the preview with the full picture, using the app's
            // display options.
            ImageLoader.getInstance().displayImage(url, imageView, AppConfig.getDisplayImage());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's ImageView when the pager drops it.
            container.removeView((View) object);
        }
    }
}
