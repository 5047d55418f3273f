/*
 * Builds three sets of Universal Image Loader display options, each created on its first call and
 * reused afterwards. All three cache images in memory and on disk and apply EXIF orientation, and
 * they differ only in the image shown while loading, for an empty URI, and on failure.
 */
package com.alraren.watch.app;

import com.ld.xgdjfir.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AppConfig {

    /**
     * Stays null until getDisplayImage first runs, and then holds the one options object that
     * every later call returns.
     */
    private static DisplayImageOptions sDisplayImageLogo;
    private static DisplayImageOptions sDisplayImageWatchLogo;
    private static DisplayImageOptions sDisplayHead;

    /**
     * Passes null for all three placeholders, so no placeholder image is set for loading, empty
     * URI or failure.
     */
    public static DisplayImageOptions getDisplayImage() {
        if (sDisplayImageLogo == null) {
            sDisplayImageLogo = new DisplayImageOptions.Builder()
                    .showImageOnLoading(null)
                    .showImageForEmptyUri(null)
                    .showImageOnFail(null)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return sDisplayImageLogo;
    }

    /**
     * Uses R.mipmap.img_default_watch for loading, empty URI and failure alike, so an image slot
     * shows that picture until the real image arrives or if it never does.
     */
    public static DisplayImageOptions getDisplayWatchLogin() {
        if (sDisplayImageWatchLogo == null) {
            sDisplayImageWatchLogo = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.img_default_watch)
                    .showImageForEmptyUri(R.mipmap.img_default_watch)
                    .showImageOnFail(R.mipmap.img_default_watch)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return sDisplayImageWatchLogo;
    }

    /**
     * Same settings as getDisplayWatchLogin, but with R.mipmap.img_default_user as the
     * placeholder.
     */
    public static DisplayImageOptions getDisplayHead() {
        if (sDisplayHead == null) {
            sDisplayHead = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.img_default_user)
                    .showImageForEmptyUri(R.mipmap.img_default_user)
                    .showImageOnFail(R.mipmap.img_default_user)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return sDisplayHead;
    }


}
