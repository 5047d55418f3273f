/*
 * Splash screen that opens MainActivity once the phone-state permission is held. When the
 * permission check passes at start, a runnable posted for START_TIME milliseconds opens the main
 * screen. A grant that arrives later through onRequestPermissionsResult with request code 911
 * opens it at once.
 */
package com.alraren.watch.app.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.utils.PermissionUtil;

public class WelcomeActivity extends BaseActivity {

    /**
     * The delay in milliseconds before the main screen opens; 3000 is three seconds.
     */
    private long START_TIME = 3000;
    /**
     * Set only in start, so a grant that arrives later does not flip it. In that case the delayed
     * runnable does nothing, and the permission callback opens the main screen instead.
     */
    private boolean canReadPhoneState;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The splash hides the shared top bar.
        mTopBarView.setVisibility(View.GONE);
        start();
    }


    private void start() {
        if (PermissionUtil.ReadPhoneStatePermission(this, 911)){
            canReadPhoneState = true;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canReadPhoneState){
                    startActivity(MainActivity.createIntent(mContext));
                    WelcomeActivity.this.finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }, START_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay opens no main screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, WelcomeActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check skips an empty result array before its first entry is read.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode){
                case 911:
                    startActivity(MainActivity.createIntent(mContext));
                    this.finish();
                    break;
            }
        }

    }
}
