/*
 * Public SDK entry point for the host game. init ties the config, device ID, push and ad plugins
 * to one activity, and every later call uses that stored activity. login and pay store their
 * callbacks in MasterAPI and open SPWebviewActivity on a server page, where JSMethod later reads
 * the callbacks back to report results. Logout, certification and role data read or clear
 * MasterAPI state, and ad requests go on to AdSystem.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.plugin.AdSystem;
import com.sp.sdk.plugin.JPushApi;
import com.sp.sdk.plugin.OaIdApi;
import com.sp.sdk.utils.XPreferenceUtil;

/**
 * SDK 对外入口
 */
public class SPGameController {
    /**
     * Set by init; every other method uses it, so init must run first.
     */
    private Activity mActivity;

    private SPGameController() {
    }

    public static SPGameController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Activity activity) {
        mActivity = activity;
        MainSDK.init(activity);
        OaIdApi.getInstance().initJLib(activity);
        OaIdApi.getInstance().init(activity);
        JPushApi.getInstance().init(activity);
        AdSystem.getInstance().init(activity);
        // Activation is reported right after ad init, once per init call.
        AdSystem.getInstance().upActive();
    }

    public void login(final LoginCallback callback) {
        // Only one login callback is kept; a second login before the first finishes replaces it.
        MasterAPI.getInstance().setLoginCallback(new SPCallback() {
            @Override
            public void onStartLogin(int code, String params) {
            }

            @Override
            public void onSuccess(int code, LoginResult result) {
                callback.onResult(result);
            }

            @Override
            public void onFailure(int code) {
                // A failure arrives as a LoginResult whose only set field is the status, for
                // example status 404 with a null username.
                LoginResult result = new LoginResult();
                result.setStatus(code);
                callback.onResult(result);
            }
        });
        openWebview(Constant.BASE_URL + Constant.LOGIN);
    }

    public void logout() {
        // Clears the in-memory session and the four keys that JSMethod.wv_login persists; they are
        // overwritten with empty strings rather than removed.
        MasterAPI.getInstance().setLoginResult(null);
        for (String key : new String[]{"loginInfo", "sessionId", "token", "timestamp"}) {
            XPreferenceUtil.savePreference(mActivity, key, "");
        }
    }

    public void exit(final ExitListener listener) {
        // The listener decides what exit means: it gets 1 when the user confirms and 0 when they
        // cancel, and the dialog does nothing else.
        new AlertDialog.Builder(mActivity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(1, "退出游戏");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(0, "取消退出");
                    }
                })
                .show();
    }

    public void getCertificationInfo(CertificationInfoCallback callback) {
        LoginResult result = MasterAPI.getInstance().getLoginResult();
        // Not logged in gives state 0 and age 0. Otherwise certification 1 reads as verified and
        // any other value as not verified.
        if (result == null) {
            callback.onResult(0, 0, "用户未登录");
        } else {
            callback.onResult(result.getCertification(), result.getAge(),
                    result.getCertification() == 1 ? "已实名认证" : "未实名认证");
        }
    }

    public void setGameData(GameData gameData, int dataType) {
        // Replaces the stored role, which pay later reads for server_id and role_id.
        MasterAPI.getInstance().setGameData(gameData);
    }

    public void pay(String price, String extrainfo, String productId, String productName, PayCallback callback) {
        MasterAPI.getInstance().setPayCallback(callback);
        GameData role = MasterAPI.getInstance().getGameData();
        // Uri.Builder percent-encodes each value. Without a role, server_id and role_id are sent
        // empty, and without a login the username is empty too.
        Uri uri = Uri.parse(Constant.BASE_URL + Constant.PAY).buildUpon()
                .appendQueryParameter("game_id", MasterAPI.getInstance().getGameParams().getGameId())
                .appendQueryParameter("username", MasterAPI.getInstance().getUsername())
                .appendQueryParameter("price", price)
                .appendQueryParameter("product_id", productId)
                .appendQueryParameter("product_name", productName)
                .appendQueryParameter("extrainfo", extrainfo)
                .appendQueryParameter("server_id", role == null ? "" : role.getServerid())
                .appendQueryParameter("role_id", role == null ? "" : role.getRoleId())
                .build();
        // The pay page answers through JSMethod.wv_pay_result, which calls the callback stored
        // above.
        openWebview(uri.toString());
    }

    public void getBanner(int y) {
        AdSystem.getInstance().getBanner(mActivity, y);
    }

    public void getUnifiedAD() {
        AdSystem.getInstance().getUnifiedAD(mActivity);
    }

    public void getRewardVideo(RewardVideoCallback callback) {
        AdSystem.getInstance().getRewardVideo(mActivity, callback);
    }

    public void getFullScreenVideo() {
        AdSystem.getInstance().getFullScreenVideo(mActivity);
    }

    public void getDrawFeed() {
        AdSystem.getInstance().getDrawFeed(mActivity);
    }

    private void openWebview(String url) {
        // WebViewActivity loads the url extra. The page's JSMethod is exposed under
        // Constant.JS_INTERFACE, which is also passed here.
        Intent intent = new Intent(mActivity, SPWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("Javascript_Interface", Constant.JS_INTERFACE);
        // Started from the stored activity rather than an application context, so no new-task flag
        // is needed.
        mActivity.startActivity(intent);
    }

    private static class SingletonHolder {
        private final static SPGameController INSTANCE = new SPGameController();
    }
}
