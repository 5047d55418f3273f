/*
 * Checks runtime permissions for camera, storage, audio recording, contacts and phone state. Each
 * check returns true at once below Android M or when the permission is already granted. Otherwise
 * it starts the system permission request and returns false. The answer arrives later in the
 * activity's onRequestPermissionsResult with the same requestCode, so callers act on true now and
 * on the callback otherwise. The context must be an Activity whenever a request is made, since it
 * is cast to one.
 */
package com.alraren.watch.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    /**
     * True from API 23 on, where dangerous permissions are granted at runtime; below it,
     * install-time grants make every check pass.
     */
    public static boolean IsBiggerAndroidM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * Example: on API 23 with camera not granted, the dialog is requested with requestCode and
     * false is returned. On API 21, true is returned without any check.
     */
    public static boolean CameraPermission(Context context,
                                           int requestCode) {
        boolean result = false;
        if (IsBiggerAndroidM() && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, requestCode);
        }
        else {
            result = true;
        }
        return result;
    }

    public static boolean StoragePermission(Context context, int requestCode) {

        boolean result = false;
        if (IsBiggerAndroidM() && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    (Activity) context,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
        }
        else {
            result = true;
        }
        return result;
    }


    public static boolean RecordAudioPermission(Context context, int requestCode) {

        boolean result = false;
        if (IsBiggerAndroidM() && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[] { Manifest.permission.RECORD_AUDIO }, requestCode);
        }
        else {
            result = true;
        }
        return result;
    }

    public static boolean ReadContactsPermission(Context context, int requestCode) {

        boolean result = false;
        // Same test as IsBiggerAndroidM, written inline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.READ_CONTACTS },
                    requestCode);
        }
        else {
            result = true;
        }
        return result;
    }


    public static boolean ReadPhoneStatePermission(Context context, int requestCode) {

        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.READ_PHONE_STATE },
                    requestCode);
        }
        else {
            result = true;
        }
        return result;
    }

}
