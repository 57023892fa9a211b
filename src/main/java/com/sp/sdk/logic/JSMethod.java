/*
 * Methods that the SDK login and pay pages call from JavaScript. Login and pay JSON is parsed with
 * Gson, stored in MasterAPI and preferences, and handed to the callbacks that SPGameController
 * registered. The page activity finishes after a successful login or after any pay result. Cancel
 * and register are relayed as broadcasts limited to this package, which a WebViewActivity subclass
 * receives.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.sp.sdk.activity.WebViewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.plugin.AdSystem;
import com.sp.sdk.utils.XPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK页面（登录、支付）供h5js调用的方法
 */
public class JSMethod {
    /**
     * The SDK page activity; wv_change_orientation casts it to WebViewActivity.
     */
    private final Activity mActivity;

    public JSMethod(Activity activity) {
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void wv_change_orientation(String param) {
        // JavaScript interface methods run off the UI thread, so the orientation change is posted
        // to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((WebViewActivity) mActivity).changeOrientation();
            }
        });
    }

    /**
     * 登录页返回登录结果
     */
    @JavascriptInterface
    public void wv_login(String json) {
        // JSON without a status leaves it at 0, which counts as a failure.
        LoginResult result = new Gson().fromJson(json, LoginResult.class);
        SPCallback callback = MasterAPI.getInstance().getLoginCallback();
        // Example: {"status":404} skips all storage, calls onFailure(404), and leaves the page
        // open.
        if (result.getStatus() == 1) {
            MasterAPI.getInstance().setLoginResult(result);
            // The raw JSON is kept as loginInfo next to the three session fields; logout blanks
            // the same four keys.
            XPreferenceUtil.savePreference(mActivity, "loginInfo", json);
            XPreferenceUtil.savePreference(mActivity, "sessionId", result.getSession_id());
            XPreferenceUtil.savePreference(mActivity, "token", result.getToken());
            XPreferenceUtil.savePreference(mActivity, "timestamp", result.getTimestamp());
            AdSystem.getInstance().setUserUniqueID(result.getUsername());
            // Null when no login callback was registered; the result has already been stored
            // either way.
            if (callback != null) {
                callback.onSuccess(1, result);
            }
            // Finishes only on success; after a failure the page stays open.
            mActivity.finish();
        } else if (callback != null) {
            callback.onFailure(result.getStatus());
        }
    }

    @JavascriptInterface
    public void wv_cancel(String param) {
        // Receivers see type cancel_play; the page itself is not finished here.
        sendBroadcast(new Intent(Constant.WEB_BROADCAST).putExtra("type", "cancel_play"));
    }

    /**
     * 注册成功：保存账号截图，再回调页面的js方法
     */
    @JavascriptInterface
    public void wv_register(String json) {
        try {
            // Malformed JSON is only printed, and no broadcast or register event is sent.
            JSONObject obj = new JSONObject(json);
            String username = obj.optString("username");
            // optString turns missing keys into empty strings, so every extra is non-null.
            sendBroadcast(new Intent(Constant.WEB_BROADCAST)
                    .putExtra("type", "h5_result_register")
                    .putExtra("methodName", obj.optString("methodName"))
                    .putExtra("resultStr", obj.optString("resultStr"))
                    .putExtra("username", username));
            // Reported to the ad plugin as a registration flagged as not paying.
            AdSystem.getInstance().upRegister("register", username, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付页返回支付结果
     */
    @JavascriptInterface
    public void wv_pay_result(String json) {
        PayOrder order = new Gson().fromJson(json, PayOrder.class);
        // Only status 1 sends the purchase broadcast, carrying the raw JSON. The callback and
        // finish run for every status.
        if (order.getStatus() == 1) {
            sendBroadcast(new Intent(AdSystem.AD_BROADCAST)
                    .putExtra("ad_type", "ad_purchase")
                    .putExtra("ad_params", json));
        }
        // Null if no pay callback was set; the page still finishes.
        PayCallback callback = MasterAPI.getInstance().getPayCallback();
        if (callback != null) {
            callback.onResult(order);
        }
        mActivity.finish();
    }

    private void sendBroadcast(Intent intent) {
        // An explicit package limits delivery to this app's own receivers.
        intent.setPackage(mActivity.getPackageName());
        mActivity.sendBroadcast(intent);
    }
}
