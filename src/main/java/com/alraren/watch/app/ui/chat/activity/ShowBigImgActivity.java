/*
 * Shows one image on a full screen with the top bar hidden. The path comes from the "imgPath"
 * extra and is displayed right away. A second path, made by replacing "normal" with "origin", is
 * then loaded into the same view while a progress dialog is open. Leaving the screen cancels this
 * view's pending load.
 */
package com.alraren.watch.app.ui.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alraren.watch.app.AppConfig;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.chat.custom.touchimageview.TouchImageView;
import com.alraren.watch.app.utils.L;

public class ShowBigImgActivity extends BaseActivity {
    @Bind(R.id.image)
    TouchImageView image;
    /**
     * Path from the intent, shown first without a listener.
     */
    String imgPath;
    /**
     * Derived from imgPath; String.replace changes every occurrence, so ".../normal/a.jpg" becomes
     * ".../origin/a.jpg", and a path without "normal" is loaded a second time unchanged.
     */
    String imgBigPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        ButterKnife.bind(this);
        mTopBarView.setVisibility(View.GONE);
        imgPath=getIntent().getStringExtra("imgPath");
        // The first load has no listener, so it never touches the progress dialog.
        ImageLoader.getInstance().displayImage(imgPath, image, AppConfig.getDisplayImage(),null);
        imgBigPath=imgPath.replace("normal","origin");
        L.e("imgPath: "+ imgPath);

        // The dialog closes when the load completes, fails or is cancelled.
        showProgressDialog(this, getString(R.string.bigimg_loading));
        ImageLoader.getInstance().displayImage(imgBigPath,image,AppConfig.getDisplayImage(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                closeProgressDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                closeProgressDialog();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                closeProgressDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's pending load before it is torn down; other screens' loads go on.
        ImageLoader.getInstance().cancelDisplayTask(image);
        super.onDestroy();
    }

    /**
     * Stores the path under the key that onCreate reads.
     */
    public static Intent createIntent(Context packageContext, String imgPath) {
        Intent intent=new Intent(packageContext,ShowBigImgActivity.class);
        intent.putExtra("imgPath",imgPath);
        return intent;
    }
}
