/*
 * Base for the SDK's web pages. onCreate lets the subclass set its layout, finds the web view and
 * an occupying view by resource name, lets the subclass install its JS methods, registers a
 * receiver for the SDK web broadcast, and finally loads the intent's url extra. Broadcasts and
 * orientation changes go to subclass hooks, and the receiver is released in onDestroy.
 */
package com.sp.sdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.sp.sdk.dsbridge.DWebView;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XResourceUtil;

/**
 * SDK网页基类：加载 intent 的 url，接收SDK页面的广播
 */
public abstract class WebViewActivity extends Activity {
    protected Context mContext;
    protected DWebView mWebView;
    protected View viewOccupy;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Has to run before the lookups below, which only find views once a content view has been
        // set.
        loadViewLayout();
        mWebView = findViewById(XResourceUtil.getId(this, "sp_webview"));
        viewOccupy = findViewById(XResourceUtil.getId(this, "sp_view_occupy"));
        // A plain WebViewClient keeps page navigation inside this web view.
        mWebView.setWebViewClient(new WebViewClient());
        setJSMethod();

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcastReceiver(intent);
            }
        };
        // From Android 13 the receiver is registered as not exported, so it only gets this app's
        // broadcasts; on older versions senders need the permission named by the package name plus
        // the suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, new IntentFilter(Constant.WEB_BROADCAST), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, new IntentFilter(Constant.WEB_BROADCAST),
                    getPackageName() + Constant.BROADCAST_PERMISSION, null);
        }
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OrientationChanged(newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver outlives the activity.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public abstract void changeOrientation();

    public abstract void setJSMethod();

    public abstract void onBroadcastReceiver(Intent intent);

    protected abstract void OrientationChanged(int newOrientation);

    protected abstract void loadViewLayout();
}
