/*
 * Composes a plaza post from text and up to five images and uploads it. Each image from the camera
 * or the photo picker is encoded as a Base64 string into image, and its ImageBean is added to the
 * Bimp selection that the grid adapter is notified about. The send button calls sendPlaza. While
 * picker images are still being encoded, baseImage marks the encoding, sended records the pending
 * send, and the encoding thread's UI callback calls sendPlaza again. A successful upload posts
 * SendPlazaSuccess on EventBus and finishes, and onDestroy empties the Bimp selection.
 */
package com.alraren.watch.app.ui.plaza.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.BottomViewDialog;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.PlazaPostRequest;
import com.alraren.watch.app.net.mqtt.event.SendPlazaSuccess;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.plaza.adapter.PictureAdapter;
import com.alraren.watch.app.ui.plaza.bean.ImageBean;
import com.alraren.watch.app.ui.plaza.custom.NoScrollGridView;
import com.alraren.watch.app.ui.plaza.pickerphoto.PhotoPickerActivity;
import com.alraren.watch.app.utils.ApplicationUtils;
import com.alraren.watch.app.utils.Bimp;
import com.alraren.watch.app.utils.BitmapUtil;
import com.alraren.watch.app.utils.BtnClickUtils;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.HandlerUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlazaSendActivity extends BaseActivity {

    private PictureAdapter adapter;
    @Bind(R.id.edit_comment)
    EditText editComment;

    private NoScrollGridView noScrollGridView;
    /**
     * True from the moment picked images arrive until their encoding thread reports back on the UI
     * thread; sendPlaza defers only while it is set.
     */
    private boolean baseImage = false;
    /**
     * Set when send is pressed during encoding and reset when an upload starts, so finished
     * encoding triggers at most one send per request.
     */
    private boolean sended = false;

    private File PHOTO_DIR;
    /**
     * Request codes that onActivityResult tells apart; the only requirement is that the two values
     * differ.
     */
    public static final int REQUEST_CODE_CAMERA = 0x12;
    /**
     * File the camera app is told to write to; onActivityResult reads it only if it exists.
     */
    private File cameraFile;
    public static final int REQUEST_CODE_LOCAL = 0x13;

    private InputMethodManager manager;
    /**
     * One Base64 string per picked image, filled in the background; the 5-image limit counts the
     * picked images in Bimp, which the grid shows.
     */
    List<String> image = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_plaza);
        ButterKnife.bind(this);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        setTopView();
    }

    private void setTopView() {
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        mTopBarView.setTxtMenu(getString(R.string.btn_txt_send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped. The dialog opened here is closed by sendPlaza on
                // empty input or by either upload callback.
                if (BtnClickUtils.isFastDoubleClick() == false) {
                    showProgressDialog(PlazaSendActivity.this,"发送中");
                    hideKeyboard();
                    sendPlaza();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptied so the next send screen starts with no picked images; the selection is reached
        // through a static call rather than held by this activity.
        Bimp.getTempSelectBitmap().clear();
    }

    /**
     * Compresses the bitmap with BitmapUtil.compressImage(bitmap,150) and appends the Base64 text
     * to image in call order; Base64.DEFAULT wraps its output with line breaks. Camera photos are
     * encoded on the UI thread and picker photos on the background thread.
     */
    public void base64(Bitmap bitmap)
    {
        byte[] dataPhoto = BitmapUtil.compressImage(bitmap,150);
        image.add(Base64.encodeToString(dataPhoto, Base64.DEFAULT));
    }

    /**
     * Starts one thread that encodes the picked images in order. datas must not be null; an empty
     * list sets no flag and posts nothing back.
     */
    private void baseImage(final ArrayList<ImageBean> datas)
    {
        // Both flags are only read and written on the UI thread, so a send pressed right after
        // picking waits for the encoding and a deferred send is never lost.
        if (datas.size()>0)
        {
            baseImage = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (datas.size()>0)
                {
                    for (int i=0;i<datas.size();i++)
                    {
                        base64(datas.get(i).getBitmap());
                    }
                    // If send was pressed while encoding, it is retried on the UI thread now that
                    // every image is in the list.
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            baseImage = false;
                            if (sended)
                            {
                                sendPlaza();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * While encoding is running, the request is only recorded and the dialog stays open. Otherwise
     * a post with no images and no text is refused: zero images with "" shows the no_send toast,
     * but one image with "" is uploaded.
     */
    private void sendPlaza() {
        if (baseImage)
        {
            sended = true;
        }else {
            String comment = editComment.getText().toString();
            boolean empty = TextUtils.isEmpty(comment);
            if (image.size() == 0 & empty)
            {
                showToast(getString(R.string.no_send));
                closeProgressDialog();
            }else {
                sended = false;
                PlazaPostRequest request = new PlazaPostRequest();
                request.setSession(KwatchApp.getInstance().getSession());
                request.setContent(editComment.getText().toString());
                // Gson turns the list into one JSON array string; for example, two images become
                // ["...","..."].
                String jsonImage = new Gson().toJson(image);
                request.setImages(jsonImage);
                AlraRenClient.getInstance().post(this, request, new HttpServiceInterface() {
                    @Override
                    public void onSuccess(String object) {
                        closeProgressDialog();
                        // Subscribers are notified before the screen closes.
                        EventBus.getDefault().post(new SendPlazaSuccess());
                        finish();
                    }

                    @Override
                    public void onFaile(String msg) {
                        // The dialog closes but the text and images remain, so pressing send again
                        // retries.
                        closeProgressDialog();
                        showToast(msg);
                    }
                });
            }
        }
    }

    private void initView() {
        noScrollGridView = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        noScrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PictureAdapter(this);
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the cell whose index equals the picked count, the one after the last picked
                // image, reacts. With 3 picked, position 3 opens the menu; at 5 picked, the limit
                // toast shows instead.
                if (position == Bimp.getTempSelectBitmap().size()) {
                    // The limit counts the picked images, as the grid does.
                    if (Bimp.getTempSelectBitmap().size()<5){
                        showOptionMenu();
                    }else {
                        showToast("只允许5张图片");
                    }
                }
            }
        });
        noScrollGridView.setAdapter(adapter);
        editComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only warns when no group is stored; typing and sending are still allowed.
                if (DbUtils.getAllGroups() == null || DbUtils.getAllGroups().size() <= 0){
                    showToast(getString(R.string.no_group));
                }
            }
        });
    }
    private String sendFile;
    @Override
    public void selectPicFromCamera() {
        if (!ApplicationUtils.isExitsSdcard()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            showToast(st);
            return;
        }
        // 用于保存调用相机拍照后所生成的文件
        PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/ALRAREN/");
        if (PHOTO_DIR.exists() == false) {
            PHOTO_DIR.mkdirs();
        }
        // A millisecond timestamp in the name gives each capture its own file.
        cameraFile = new File(PHOTO_DIR.getAbsolutePath(), "AlraRen" + System.currentTimeMillis() + ".jpg");
        // 指定照片保存路径（SD卡）
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA); // Result is returned to onActivityResult
    }


    /**
     * The listeners follow the order of the chosePic labels: index 0 opens the camera and index 1
     * opens the picker.
     */
    public void showOptionMenu() {
        final BottomViewDialog bottomViewDialog = new BottomViewDialog(this);
        String[] btnTxts = getResources().getStringArray(R.array.chosePic);
        View.OnClickListener[] listeners = new View.OnClickListener[2];
        listeners[0] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomViewDialog.cancel();
                sendFile = getSendImgURI();
                selectPicFromCamera();
            }
        };
        listeners[1] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomViewDialog.cancel();
                Intent intent = new Intent(PlazaSendActivity.this, PhotoPickerActivity.class);
                // The picker is allowed only the remaining slots; for example, 2 when 3 images are
                // already picked.
                intent.putExtra("extra_pick_photo_count", 5-Bimp.getTempSelectBitmap().size());
                intent.putExtra("extra_disk_cache_path", Environment.getExternalStorageDirectory().getAbsolutePath() + "/disk" + "cache");
                startActivityForResult(intent, REQUEST_CODE_LOCAL);
            }
        };
        bottomViewDialog.setCancelVis(true);
        bottomViewDialog.showDialog(btnTxts, listeners, null);
    }
    private String getSendImgURI()
    {
        File IMG_DIR = new File(getCacheDir() + "/Img_TMP/AlraRen");
        if(!IMG_DIR.exists())
            IMG_DIR.mkdir();

        return IMG_DIR + UUID.randomUUID().toString() + ".png";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA: {
                    if (cameraFile != null && cameraFile.exists()) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.filePath = cameraFile.getPath();
                        // Encoded before the bean joins the selection, so image and the selection
                        // grow together.
                        base64(imageBean.getBitmap());
                        Bimp.getTempSelectBitmap().add(imageBean);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                case REQUEST_CODE_LOCAL: {
                    ArrayList<ImageBean> datas = (ArrayList<ImageBean>) data.getSerializableExtra("data");
                    // Called before the list is added, so baseImage is already true by the time
                    // the user can press send again; the "data" extra must be present.
                    baseImage(datas);
                    Bimp.getTempSelectBitmap().addAll(datas);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    public static Intent createIntent(Context context){
        return new Intent(context,PlazaSendActivity.class);
    }
}
