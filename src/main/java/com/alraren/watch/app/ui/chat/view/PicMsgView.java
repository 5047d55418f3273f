/*
 * Shows a picture message. bind stores this and the previous message, fills the shared row parts,
 * then displayData loads the URL held in content with Picasso at 300x300 centre-cropped. A
 * transformation masks the picture with the left or right bubble bitmap, and a tap starts
 * ShowBigImgActivity with the same URL. getRoundCornerImage does the masking from its two bitmaps
 * alone, so it is static and needs no view state. An empty content leaves the image view and its
 * click listener unchanged.
 */
package com.alraren.watch.app.ui.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ld.xgdjfir.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.ui.chat.activity.ShowBigImgActivity;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;

/**
 * Picture message row: the image at content, cut to the bubble shape of its side; a tap opens it
 * full screen.
 */
public class PicMsgView extends BaseMsgView {
    private ImageView iv_pic;

    public PicMsgView(Context context) {
        super(context);
    }

    public PicMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
    }

    public void bind(MessageDataBean data, MessageDataBean last, int position) {
        thisMsg = data;
        lastMsg = last;
        displayBaseData(data, last, position);
        displayData();
    }

    private void displayData() {
        final String url = thisMsg.content;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The right bubble is chosen when the sender equals the current user's id, otherwise the
        // left one; sender must be non-null here, since equals is called on it.
        final int bubble = thisMsg.sender.equals(KwatchApp.getInstance().getMy_user_id())
                ? R.drawable.img_msg_right : R.drawable.img_msg_left;
        Picasso.with(mContext).load(url).resize(300, 300).centerCrop().transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // The bubble is decoded afresh on each transform and recycled once masked; the
                // source is recycled too, because the transform returns a new bitmap and Picasso
                // expects the source to be released in that case.
                Bitmap bg = BitmapFactory.decodeResource(mContext.getResources(), bubble);
                Bitmap bitmap = getRoundCornerImage(bg, source);
                bg.recycle();
                source.recycle();
                return bitmap;
            }

            @Override
            public String key() {
                // The key holds the bubble resource, so the same URL shown on the left and on the
                // right is cached as two separate bitmaps.
                return "bubble" + bubble;
            }
        }).into(iv_pic);
        iv_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(ShowBigImgActivity.createIntent(mContext, url));
            }
        });
    }

    /**
     * Returns image drawn only where the bubble is opaque, the bubble stretched to the image's size
     * (as a nine-patch when it is one).
     */
    public static Bitmap getRoundCornerImage(Bitmap bubble, Bitmap image) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect rect = new Rect(0, 0, image.getWidth(), image.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        byte[] chunk = bubble.getNinePatchChunk();
        // A nine-patch stretches only its marked areas, so the rounded corners and tail keep their
        // size on the 300x300 rect; a plain bitmap is scaled whole instead.
        if (NinePatch.isNinePatchChunk(chunk)) {
            new NinePatch(bubble, chunk, null).draw(canvas, rect);
        } else {
            canvas.drawBitmap(bubble, null, rect, paint);
        }
        // SRC_IN keeps image pixels only where the bubble already painted alpha, scaled by it, so
        // the result takes the bubble's outline with transparent surroundings.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, null, rect, paint);
        return result;
    }
}
