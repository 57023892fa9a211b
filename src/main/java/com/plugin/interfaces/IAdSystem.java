/*
 * Contract an ad plugin fulfils: it is initialised with a Context, follows the host activity's
 * pause, resume and permission results, receives register, pay and activation events for
 * reporting, and shows the different ad formats on request, each bound to the Activity that asks.
 */
package com.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.sp.sdk.core.callback.RewardVideoCallback;

import org.json.JSONObject;

/**
 * 广告插件接口，由 com.plugin.adstm 的渠道插件实现
 */
public interface IAdSystem {
    void init(Context context);

    void upRegister(String type, String id, boolean isPay);

    void upPay(JSONObject activeData, boolean isfirst, double ammount, JSONObject data);

    void upActive();

    void onPause(Activity context);

    void onResume(Activity context);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * y is handed to the plugin unchanged.
     */
    void getBanner(Activity activity, int y);

    void getUnifiedAD(Activity activity);

    void getRewardVideo(Activity activity, RewardVideoCallback callback);

    void getFullScreenVideo(Activity activity);

    void getDrawFeed(Activity activity);
}
