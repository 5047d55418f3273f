/*
 * Shows the device's gallery pictures, newest first, in a grid. Taps select and deselect paths up
 * to the requested cap, and the top bar's done label shows how many are picked. Reading the
 * gallery waits for the storage permission, either at once in onCreate or in the permission
 * callback. The done action wraps each chosen path in an ImageBean without decoding it; the bitmap
 * is decoded later on first getBitmap.
 */
package com.alraren.watch.app.ui.plaza.pickerphoto;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.plaza.bean.ImageBean;
import com.alraren.watch.app.utils.PermissionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "extra_pick_photo_count" pictures from the gallery and returns them as an
 * ArrayList of ImageBean in the extra "data".
 */
public class PhotoPickerActivity extends BaseActivity {
    /**
     * Matched in onRequestPermissionsResult to tell this activity's storage request apart from
     * others.
     */
    private static final int REQUEST_CODE_STORAGE = 0x21;
    /**
     * Filesystem paths in the order the gallery query returns them; the adapter and the tap
     * handler both index into this list.
     */
    private final List<String> mPhotos = new ArrayList<>();
    /**
     * Kept in the order of picking, which becomes the order of the returned list.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private PhotoAdapter mAdapter;
    private DisplayImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // Without the extra, only one picture can be picked.
        mMaxCount = getIntent().getIntExtra("extra_pick_photo_count", 1);
        // considerExifParams lets thumbnails follow each photo's EXIF orientation; caching in
        // memory avoids decoding again while scrolling.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).build();
        mTopBarView.setTittle(getString(R.string.photo_picker_title));
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The done label starts at zero picked out of the cap, and toggle updates it after each
        // change.
        mTopBarView.setTxtMenu(getString(R.string.photo_picker_done, 0, mMaxCount), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        GridView grid = (GridView) findViewById(R.id.gv_photos);
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mPhotos.get(position));
            }
        });
        // When this returns true the gallery is read at once; otherwise loading waits for
        // onRequestPermissionsResult with the same request code.
        if (PermissionUtil.StoragePermission(this, REQUEST_CODE_STORAGE)) {
            loadPhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {
            // An empty result array, as when the request is cancelled, counts as a denial and
            // closes the picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            } else {
                showToast(getString(R.string.photo_picker_no_permission));
                finish();
            }
        }
    }

    private void loadPhotos() {
        // Only the DATA column is asked for, so column 0 of each row is the file path; DATE_ADDED
        // descending puts the newest picture first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPhotos.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Runs even when the query returned no cursor, so the grid just stays empty.
        mAdapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        // Deselecting is always allowed, even at the cap.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMaxCount) {
            mSelected.add(path);
        } else {
            // The return below leaves the label and the grid as they were when the cap is reached.
            showToast(getString(R.string.photo_picker_max, mMaxCount));
            return;
        }
        mTopBarView.setTxtMenu(getString(R.string.photo_picker_done, mSelected.size(), mMaxCount));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * With nothing picked this still returns RESULT_OK with an empty list.
     */
    private void returnSelected() {
        ArrayList<ImageBean> result = new ArrayList<>();
        for (String path : mSelected) {
            ImageBean bean = new ImageBean();
            // Only the path is set; the bitmap is decoded later through ImageBean.getBitmap.
            bean.filePath = path;
            result.add(bean);
        }
        Intent data = new Intent();
        data.putExtra("data", result);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so the picture and the check mark are set again on every
            // call.
            View v = convertView;
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.item_photo_picker, parent, false);
            }
            String path = mPhotos.get(position);
            ImageLoader.getInstance().displayImage("file://" + path, (ImageView) v.findViewById(R.id.iv_photo), mOptions);
            // The check mark follows mSelected, which is why toggle refreshes the whole grid.
            v.findViewById(R.id.iv_photo_check).setSelected(mSelected.contains(path));
            return v;
        }
    }
}
