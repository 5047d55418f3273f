/*
 * Runs a camera preview, decodes QR codes from its frames on worker threads and acts on the first
 * usable text. The surface callbacks and onResume/onPause open and release the camera, which is
 * opened only while a surface exists and the camera permission is held. Each decoded text goes to
 * handleDecode on the UI thread, which turns it into JSON and either returns the watch fields to
 * the caller or starts a group join through GroupPresenterImel, whose outcome comes back through
 * the IGroupView callbacks.
 */
package com.alraren.watch.app.ui.zxing.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.group.bean.QrCodeBean;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenterImel;
import com.alraren.watch.app.ui.group.mvp.view.IGroupView;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.PermissionUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * QR scanner. With extra "addWatch"=1 it reads a watch's code and returns result code 111 with
 * the extras "imei", "authcode" and "customer_id"; otherwise it reads a group invite made by
 * QRCodeActivity and joins that group. Both payloads are JSON, plain or Base64-encoded.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, IGroupView {
    public static final int RESULT_WATCH = 111;
    private static final int REQUEST_CAMERA = 124;

    private SurfaceHolder mHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; the camera is opened only while it holds,
     * since the preview needs the holder's surface.
     */
    private boolean hasSurface;
    private Camera mCamera;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set on the UI thread and cleared on a worker thread, hence volatile; while true, new frames
     * are dropped so one decode runs at a time.
     */
    private volatile boolean decoding;
    /**
     * Once true, frames are no longer decoded and texts no longer handled; only a failed group
     * join sets it back to false.
     */
    private boolean handled;
    /**
     * The last text passed to handleDecode, so a code left in view is not acted on at every frame.
     */
    private String lastText;
    private boolean addWatch;
    /**
     * One reader shared by the worker threads; the decoding flag keeps two of them from using it
     * at once, and it is reset after each attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        addWatch = getIntent().getIntExtra("addWatch", 0) == 1;
        mTopBarView.setTittle(getString(R.string.scan_title));
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the surface survived the pause, surfaceCreated does not fire again, so the camera is
        // reopened here; the null check avoids opening it twice.
        if (hasSurface && mCamera == null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // Without the permission the camera is not opened here; onRequestPermissionsResult opens
        // it when a grant arrives for REQUEST_CAMERA.
        if (PermissionUtil.CameraPermission(this, REQUEST_CAMERA)) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview keeps the camera's own size; nothing to redo for a new surface size.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The surface may be gone by the time the grant arrives; surfaceCreated then opens
                // the camera later.
                if (hasSurface) {
                    openCamera();
                }
            } else {
                showToast(getString(R.string.scan_camera_error));
                finish();
            }
        }
    }

    private void openCamera() {
        try {
            // With no argument this opens the first back-facing camera and returns null when there
            // is none, which becomes an IOException so the catch treats both failures alike.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no back camera");
            }
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Read back after setParameters so the decoder uses the real frame size;
            // onPreviewFrame copies these values for each worker.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            L.e("open camera: " + e);
            releaseCamera();
            showToast(getString(R.string.scan_camera_error));
            finish();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Decodes one preview frame at a time on a worker thread; frames arriving meanwhile are dropped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || handled) {
            return;
        }
        decoding = true;
        // Copied so the worker keeps this frame's size even if the camera is reopened meanwhile.
        final int width = previewWidth;
        final int height = previewHeight;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the luminance plane at the start of the buffer, as in the default NV21
                    // preview format, over the whole frame without cropping or mirroring.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                    final String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleDecode(text);
                        }
                    });
                } catch (ReaderException | IllegalArgumentException e) {
                    // no QR code in this frame
                } finally {
                    mReader.reset();
                    decoding = false;
                }
            }
        }).start();
    }

    /**
     * Acts on a decoded QR text. The same unusable text is reported only once.
     */
    public void handleDecode(String text) {
        if (handled || TextUtils.equals(text, lastText)) {
            return;
        }
        lastText = text;
        // readJson returns null for text that is neither JSON nor Base64, and parse then returns
        // null, which both branches treat as unusable.
        String json = readJson(text);
        if (addWatch) {
            JsonObject watch = parse(json, JsonObject.class);
            // A watch code needs all three keys; anything else, a group invite included, shows the
            // not-a-watch toast and scanning goes on.
            if (watch != null && watch.has("imei") && watch.has("authcode") && watch.has("customer_id")) {
                handled = true;
                Intent data = new Intent();
                data.putExtra("imei", watch.get("imei").getAsString());
                data.putExtra("authcode", watch.get("authcode").getAsString());
                data.putExtra("customer_id", watch.get("customer_id").getAsString());
                setResult(RESULT_WATCH, data);
                finish();
            } else {
                showToast(getString(R.string.scan_not_watch));
            }
            return;
        }
        QrCodeBean invite = parse(json, QrCodeBean.class);
        if (invite == null || invite.getAlraRenStyle() != 1 || TextUtils.isEmpty(invite.getInvitecode())) {
            showToast(getString(R.string.scan_unknown));
        } else if (invite.getTtl() < System.currentTimeMillis() / 1000f) {
            showToast(getString(R.string.scan_expired));
        } else {
            handled = true;
            showProgressDialog(mContext, getString(R.string.scan_joining));
            // Joins with the invite code and an empty password; the outcome arrives through
            // joinGroupSuccess or onFialedAction.
            new GroupPresenterImel(this, this).joinGroupByPsd(invite.getGroupId(), "", invite.getInvitecode(), true);
        }
    }

    private static String readJson(String text) {
        // Text starting with { is taken as JSON as it is; anything else is decoded as Base64 of
        // UTF-8 JSON.
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            return trimmed;
        }
        try {
            return new String(Base64.decode(trimmed, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static <T> T parse(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            // JsonParseException also covers Gson's syntax errors, so malformed or mistyped JSON
            // yields null.
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public void joinGroupSuccess() {
        closeProgressDialog();
        showToast(getString(R.string.scan_join_success));
        finish();
    }

    @Override
    public void onFialedAction(String msg) {
        closeProgressDialog();
        showToast(msg);
        // Allows scanning again; lastText still holds the failed invite, so the same code is
        // ignored until some other text has been decoded.
        handled = false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onInviteResult(String result) {

    }

    @Override
    public void deteleMementSuccess() {

    }

    @Override
    public void addContectSuccess() {

    }
}
