/*
 * Shows a QR code that invites people to a group. onCreate binds the views and runs initView,
 * which reads the group id from the intent, shows a progress dialog and asks the presenter for
 * that group's invite. The presenter answers through the IGroupView callbacks. onFialedAction
 * closes the dialog and shows the message. onInviteResult closes it, fills in the returned bean,
 * turns it into JSON, Base64-encodes it and draws it as a 400 by 400 black-on-white bitmap in the
 * image view. createIntent builds the launching intent with the group id under the key that
 * initView reads.
 */
package com.alraren.watch.app.ui.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.group.bean.QrCodeBean;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenter;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenterImel;
import com.alraren.watch.app.ui.group.mvp.view.IGroupView;

import java.util.Hashtable;

public class QRCodeActivity extends BaseActivity implements IGroupView {


    @Bind(R.id.img_qr_code)
    ImageView imgQrCode;

    private GroupPresenter mGroupPresenter;

    /**
     * Comes from the launching intent; it is 0 when the extra is absent.
     */
    private long groupID;

    /**
     * Used both as the size requested from the encoder and as the bitmap and pixel-array size, so
     * the loops and setPixels stay in step with these two values.
     */
    private final int QR_WIDTH = 400;
    private final int QR_HEIGHT = 400;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
        initView();
    }
    private void initView(){
        // The key must match the one written by createIntent; a missing extra gives 0, which is
        // passed to the presenter unchanged.
        groupID=getIntent().getLongExtra("groupID",0);
        mGroupPresenter=new GroupPresenterImel(this,this);

        setTopView();
        // The dialog stays open until onInviteResult or onFialedAction closes it.
        showProgressDialog(mContext,getString(R.string.loading));
        mGroupPresenter.getGroupInvite(groupID);
    }

    private void setTopView(){
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QRCodeActivity.this.finish();
            }
        });
        mTopBarView.setTittle("扫描二维码");
    }

    @Override
    public void joinGroupSuccess() {

    }

    @Override
    public void onFialedAction(String message) {
        closeProgressDialog();
        showToast(message);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void deteleMementSuccess() {

    }

    @Override
    public void onInviteResult(String result) {
        closeProgressDialog();

        QrCodeBean  mQrCodeBean=new Gson().fromJson(result,QrCodeBean.class);
        // ttl 由相对秒数转为绝对时间戳（秒）
        mQrCodeBean.setTtl(System.currentTimeMillis()/1000+mQrCodeBean.getTtl());
        // Reads the value through getinvitecode and stores it back through setInvitecode before
        // serialising.
        mQrCodeBean.setInvitecode(mQrCodeBean.getinvitecode());
        // Adds style 1 and the intent's group id to the payload before it is serialised.
        mQrCodeBean.setAlraRenStyle(1);
        mQrCodeBean.setGroupId(groupID);
        String json = new Gson().toJson(mQrCodeBean).toString();
        // json.getBytes uses the platform default charset, and Base64.DEFAULT wraps lines, so the
        // encoded content is ASCII text that may contain newlines.
        createQRImage(new String(Base64.encode(json.getBytes(), Base64.DEFAULT)));
    }

    @Override
    public void addContectSuccess() {

    }

    /**
     * 生成二维码
     */
    public void createQRImage(String content) {
        try {
            // Null or empty content returns early and leaves the image view unchanged.
            if (content == null || "".equals(content) || content.length() < 1) {
                return;
            }

            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Returns a matrix of exactly QR_WIDTH by QR_HEIGHT cells, with the QR modules scaled
            // up to fill it.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Fills the array row by row; for example, cell x=3, y=2 lands at index 2*400+3 = 803.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set cells become opaque black and clear cells opaque white (ARGB).
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // A stride of QR_WIDTH matches the row-major layout used to fill the pixel array.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            imgQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public static Intent createIntent(Context context, long groupID) {
        Intent mIntent = new Intent(context, QRCodeActivity.class);
        mIntent.putExtra("groupID", groupID);
        return mIntent;
    }
}
