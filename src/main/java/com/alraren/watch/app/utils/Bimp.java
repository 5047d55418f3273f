package com.alraren.watch.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alraren.watch.app.ui.plaza.bean.ImageBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures picked for a plaza post, and down-sampled decoding of picture files.
 */
public class Bimp {
    /** Longest side, in pixels, a decoded picture may keep. */
    private static final int MAX_SIDE = 1000;
    private static final List<ImageBean> tempSelectBitmap = new ArrayList<>();

    public static List<ImageBean> getTempSelectBitmap() {
        return tempSelectBitmap;
    }

    /** Decodes the file, halving its size until neither side exceeds MAX_SIDE. */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }
}
