package com.alraren.watch.app.ui.plaza.bean;

import android.graphics.Bitmap;

import com.alraren.watch.app.utils.Bimp;

import java.io.IOException;
import java.io.Serializable;

/**
 * A picked picture: its file path, decoded (scaled down) on first use.
 */
public class ImageBean implements Serializable {
    public String filePath;
    private transient Bitmap bitmap;

    public Bitmap getBitmap() {
        if (bitmap == null) {
            try {
                bitmap = Bimp.revitionImageSize(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
