/*
 * Serves as the common parent of the app's screens. On create it hides the window title, takes the
 * input method service and passes the activity to AppManager. When a layout id is set, it stacks a
 * TopBarView above the inflated layout, makes the bar's toolbar the action bar, and starts the
 * MQTT service through KwatchApp if the app reports no connection. Every start and finish gets the
 * app's slide animations. Helpers post toasts and dialogs to the UI thread and keep the newest
 * dialog of each kind in a field so the matching close method can reach it. The picture flow runs
 * from showPicMenu to the camera or gallery and on to cropping.
 */
package com.alraren.watch.app.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.ld.xgdjfir.R;
import com.orhanobut.logger.Logger;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.BaseToast;
import com.alraren.watch.app.custom.BottomListViewDialog;
import com.alraren.watch.app.custom.BottomViewDialog;
import com.alraren.watch.app.custom.CustomProgressDialog;
import com.alraren.watch.app.custom.CustomVerticalProgressDialog;
import com.alraren.watch.app.custom.TopBarView;
import com.alraren.watch.app.utils.NetHelper;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.utils.AppManager;
import com.alraren.watch.app.utils.ApplicationUtils;
import com.alraren.watch.app.utils.L;

import java.io.File;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity{
    protected Context mContext;
    private LayoutInflater mInflater;
    private View mContentView;
    protected TopBarView mTopBarView;
    protected AlertDialog dialog;
    private LinearLayout mMainLayout;
    private InputMethodManager manager;
    protected AlertDialog dialogOK ;
    /** 正在加载等待框*/
    protected CustomProgressDialog mProgressDialog;
    protected CustomVerticalProgressDialog mVerticalProgressDialog;
    protected BottomViewDialog bottomViewDialog;
    protected BottomListViewDialog bottomListViewDialog;
    protected File cameraFile;
    protected File PHOTO_DIR;
    /**
     * The codes 1000, 19 and 20 are distinct so that a result handler can tell camera, gallery and
     * crop replies apart; only the camera code is an instance field.
     */
    protected final int REQUEST_CODE_CAMERA = 1000;
    protected static final int REQUEST_CODE_LOCAL = 19;
    protected static final int REQUEST_CODE_PICTURE_CUT = 20;

    /**
     * Returns null until setContentView(int) has run.
     */
    public TopBarView getmTopBarView() {
        return mTopBarView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null until onCreate runs, as do the other fields set here.
        mContext = this;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // hideKeyboard relies on this field, so it must not be called before onCreate.
        manager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        AppManager.addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout set here is replaced by the wrapper installed at the end of this method.
        super.setContentView(layoutResID);
        mMainLayout = new LinearLayout(this);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        mTopBarView = new TopBarView(this);
        mTopBarView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams iabParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMainLayout.addView(mTopBarView, iabParams);
        // Inflated with no parent, so the root's own width and height attributes are ignored and
        // the fill-parent params below apply instead.
        mContentView = mInflater.inflate(layoutResID, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMainLayout.addView(mContentView, params);
        // Passing a View selects the View overload, so this call does not re-enter this method.
        setContentView(mMainLayout);
        mTopBarView.getToolbar().setTitle("");
        setSupportActionBar(mTopBarView.getToolbar());

        // 开启mqtt client service
        if (!KwatchApp.getInstance().mqttConnected) {
            KwatchApp.getInstance().startMqttService();
        }

    }

    @Override
    public void startActivity(Intent intent) {
        // setFlags replaces any flags the caller set with FLAG_ACTIVITY_NEW_TASK alone;
        // startActivityForResult below does not do this.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
        // Must follow the start or finish call for the transition to apply to it.
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_finish_in, R.anim.activity_finish_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.pop(this);

    }

    public void showToast(final String msg) {

        // Null and empty messages are dropped, and posting to the UI thread lets background
        // threads call this.
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    BaseToast.showToast(getBaseContext(), msg);
                }
            });
        }
    }

    /**
     * 显示progress dialog
     * @param mContext
     * @param msg
     */
    public void showVerticalProgressDialog(final Context mContext, final String msg) {
        // With no connection reported, nothing is shown and the field keeps its old dialog.
        if (NetHelper.getInstance().isConnected()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Dismisses a showing dialog before the field is overwritten, so the old one
                    // does not stay on screen with nothing pointing at it.
                    if (mVerticalProgressDialog != null && mVerticalProgressDialog.isShowing()) {
                        mVerticalProgressDialog.dismiss();
                    }
                    mVerticalProgressDialog = new CustomVerticalProgressDialog(mContext, msg);
                    mVerticalProgressDialog.show();
                }
            });
        }
    }

    public void closeVerticalProgressDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mVerticalProgressDialog != null && mVerticalProgressDialog.isShowing()) {
                    mVerticalProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示progress dialog
     * @param mContext
     * @param msg
     */
    public void showProgressDialog(final Context mContext, final String msg) {
        if (NetHelper.getInstance().isConnected()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = new CustomProgressDialog(mContext, msg);
                    mProgressDialog.show();
                    // Also logs the message at error level through L.
                    L.e(msg);
                }
            });
        }
    }

    public void closeProgressDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    // cancel, unlike the dismiss in the vertical variant, also fires any cancel
                    // listener set on the dialog.
                    mProgressDialog.cancel();
                }
            }
        });
    }

    public void showDialog(final Context context, final String msg, final DialogInterface.OnClickListener positiveListner) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Each call overwrites the field, so cancelDialog can reach only the most recent
                // dialog.
                dialog = new AlertDialog.Builder(context)
                        .setMessage(msg)
                        .setPositiveButton("确定", positiveListner)
                        .setNegativeButton("取消", null).create();
                dialog.show();
            }
        });
    }

    public void cancelDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    public void showDialogOK(final Context context, final String msg, final DialogInterface.OnClickListener positiveListner) {
        runOnUiThread(new Runnable() {
            public void run() {
                dialogOK = new AlertDialog.Builder(context)
                        .setMessage(msg)
                        .setPositiveButton("确定", positiveListner).create();
                // Not cancelable, so the back key and outside touches leave it open; only its
                // button or cancelDialogOK close it.
                dialogOK.setCancelable(false);
                dialogOK.show();
            }
        });
    }

    public void cancelDialogOK() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (dialogOK != null && dialogOK.isShowing()) {
                    dialogOK.dismiss();
                }
            }
        });
    }

    /**
     * 隐藏输入法
     */
    protected void hideKeyboard() {
        // Compares the whole softInputMode field, so any other value, including the hidden state
        // combined with adjust flags, goes on to hide the keyboard.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Without a focused view there is no window token to use, so nothing is done.
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Unlike the dialog helpers, this is not posted to the UI thread, so it must be called there.
     */
    public void showListViewDialog(List<GroupData> mGroupDatas) {
        bottomListViewDialog = new BottomListViewDialog(BaseActivity.this);
        bottomListViewDialog.showDialog(mGroupDatas);
    }


    public void showPicMenu() {
        bottomViewDialog = new BottomViewDialog(BaseActivity.this);
        // Entries pair with the listeners below by index: the first opens the camera, the second
        // the gallery.
        String[] btnTxts = getResources().getStringArray(R.array.chosePic);
        View.OnClickListener[] listeners = {
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPicFromCamera();
                        // Each listener closes the menu after launching its picker.
                        bottomViewDialog.cancel();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPicFromLocal();
                        bottomViewDialog.cancel();
                    }
                }
        };
        bottomViewDialog.setCancelVis(true);
        bottomViewDialog.showDialog(btnTxts, listeners, null);
    }

    /**
     * 从图库获取图片
     */
    public void selectPicFromLocal() {
        Logger.d("selectPicFromLocal");
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra("return-data", true);
        // Tries the gallery picker first; if no app resolves it, falls back to GET_CONTENT with no
        // MIME type, and if that also fails it returns without any message.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_LOCAL);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT,null);
            intent.putExtra("return-data", true);
            if(intent.resolveActivity(getPackageManager()) != null){
                startActivityForResult(intent, REQUEST_CODE_LOCAL);
            }
        }
    }

    /** 剪切
     * @param photoUri
     */
    public static Intent getCropImageIntent(Uri photoUri) {
        // Asks a crop app for a square (1:1) crop scaled to 240 by 240 pixels, with the cropped
        // bitmap returned in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        return intent;
    }

    /** 剪切图片 */
    protected void doCropPhoto(Uri photoUri) {
        Intent intent = getCropImageIntent(photoUri);
        // Shows the chat_noCrop toast when no installed app handles the crop action.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_PICTURE_CUT);
        } else {
            showToast(getString(R.string.chat_noCrop));
        }
    }

    protected void doCropPhoto(File photoFile) {
        // Converts the file to a file URI and then follows the same path as the Uri overload.
        Intent intent = getCropImageIntent(Uri.fromFile(photoFile));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_PICTURE_CUT);
        } else {
            showToast(getString(R.string.chat_noCrop));
        }
    }

    /**
     * 拍照获取图片
     */
    public void selectPicFromCamera() {
        Logger.d("selectPicFromCamera");
        // Without external storage, only a toast is shown and the camera is not started.
        if (!ApplicationUtils.isExitsSdcard()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            showToast(st);
            return;
        }else {
            // Photos go under DCIM/Camera/ALRAREN on external storage, and the folder is created on
            // first use.
            PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/ALRAREN/");
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            // Named by the current time; for example, millis 123456 gives AlraRen123456.jpg. The
            // field keeps this path so the image can be found after the camera returns.
            cameraFile = new File(PHOTO_DIR.getAbsolutePath(), "AlraRen" + System.currentTimeMillis() + ".jpg");
            // EXTRA_OUTPUT asks the camera to write the full image to cameraFile.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
        }
    }


}
