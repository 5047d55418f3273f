/*
 * Compound view built from a rounded head image plus a second "front" image whose picture and
 * visibility callers control. Each constructor inflates the layout into this view and then binds
 * both fields through ButterKnife, so the setters work right after construction. setImage loads a
 * URL through Picasso with a rounded transformation, while setBitmap sets an image directly.
 */
package com.alraren.watch.app.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.alraren.watch.app.utils.RoundedTransformation;

public class HeadImageView extends LinearLayout {
    @Bind(R.id.iv_photo_head)
    RoundedImageView ivPhotoHead;
    @Bind(R.id.iv_photo_head_front)
    ImageView front;
    private Context mContext;

    public HeadImageView(Context context) {
        super(context);
        initialize();
        // Binding must follow initialize(), because the bound ids exist only once the layout is
        // inflated into this view.
        ButterKnife.bind(this);
        // mContext is read only by setImage, as the Picasso context.
        mContext = context;
    }

    public HeadImageView(Context c, AttributeSet a) {
        super(c, a);
        initialize();
        ButterKnife.bind(this);
        mContext = c;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_head_image, this);
    }

    /**
     * Loads asynchronously, so the picture appears later. A newer Picasso request into the same
     * view replaces a pending one.
     */
    public void setImage(String url) {
        Picasso.with(mContext)
                .load(url)
                .transform(new RoundedTransformation(10, 10))
                .into(ivPhotoHead);
    }

    public void setBitmap(Bitmap bitmap) {
        ivPhotoHead.setImageBitmap(bitmap);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setFrontImageVisible(int visibility) {
        front.setVisibility(visibility);
    }

    public void setFrontImage(int resId) {
        front.setImageResource(resId);
    }
}
