/*
 * Shows a web page whose address arrives as the "url" intent extra, in a WebView with JavaScript,
 * DOM storage and caching turned on. onCreate binds the views and reads the extra, then calls
 * Init. Init configures the WebView, loads the page and makes the title bar's left button close
 * the screen. The back key steps back through the page history before it leaves the screen.
 */
package com.alraren.watch.app.ui.story;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.TitlebarView;

public class AdvertActivity extends AppCompatActivity {

    @Bind(R.id.id_title_advert)
    TitlebarView titlebar;

    @Bind(R.id.id_advert_web)
    WebView web;

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        ButterKnife.bind(this);

        url = getIntent().getStringExtra("url");
        // Init needs both the bound web view and the url, so it must run after ButterKnife.bind
        // and the extra read.
        Init();
    }

    private void Init() {
        WebSettings settings = web.getSettings();
        // 设置WebView支持JavaScript脚本
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Serves a cached copy whenever one exists, even an expired one, and goes to the network
        // only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);


        web.setWebChromeClient(new WebChromeClient());
        web.loadUrl(url);

        titlebar.setTitleBarClickListener(new TitlebarView.BtnClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听系统物理按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //支持返回回退
            if (web.canGoBack()) {
                // Consuming the key here keeps the activity open while the page still has history.
                // On the first page the activity is finished and the key also passes to the
                // superclass.
                web.goBack();
                return true;
            } else
                finish();
        }


        return super.onKeyDown(keyCode, event);

    }
}
