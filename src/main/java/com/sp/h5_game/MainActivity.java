/*
 * Launcher activity of the H5 game shell: it initialises the SDK, shows a DWebView with the game
 * page, and forwards each lifecycle and permission callback to the shared AdSystem instance.
 */
package com.sp.h5_game;

import android.app.Activity;
import android.os.Bundle;

import com.sp.h5_game.utils.DSBridgeApi;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.dsbridge.DWebView;
import com.sp.sdk.plugin.AdSystem;

/**
 * H5游戏壳：初始化SDK，在 DWebView 中加载游戏页面
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK init has to come first, because it loads the config that the game_url lookup below
        // reads; before that the property is null.
        SPGameController.getInstance().init(this);
        setContentView(R.layout.sp_webview_common);
        DWebView webView = findViewById(R.id.sp_webview);
        // Exposes the game's JS API to the page; the second argument is an SPCallback, left null
        // here.
        webView.addJavascriptObject(new DSBridgeApi(this, null), null);
        webView.loadUrl(MainSDK.getGameConfig().getProperty("game_url"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdSystem.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdSystem.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdSystem.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdSystem.getInstance().onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the ad plugin also sees permission results requested through this activity.
        AdSystem.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
