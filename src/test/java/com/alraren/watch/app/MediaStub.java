/*
 * Answers media-store requests for the tests: query lists the paths held in the static pictures
 * list, and call turns its argument into a file URI under the stream extra. The provider's other
 * operations change nothing and report nothing changed.
 */
package com.alraren.watch.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's media store: the pictures on it, and the scan the camera intent's file output goes through. */
public class MediaStub extends ContentProvider {
    /**
     * Shared by every instance in the sandbox; each entry becomes one cursor row, in list order.
     */
    public static final List<String> pictures = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only the DATA column is ever returned, whatever projection, selection or order is asked
        // for, so an empty list gives an empty cursor.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String path : pictures) cursor.addRow(new Object[]{path});
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
