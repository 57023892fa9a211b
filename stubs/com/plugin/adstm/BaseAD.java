// Stand-in for the ad channels' SDK plug-ins (outside code, not here): logs each call with its values under one tag.
package com.plugin.adstm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.plugin.interfaces.IAdSystem;
import com.sp.sdk.core.callback.RewardVideoCallback;

import org.json.JSONObject;

import java.util.Arrays;

public abstract class BaseAD implements IAdSystem {
    public static final String TAG = "adstm";

    protected void log(String call, Object... values) {
        Log.d(TAG, getClass().getSimpleName() + " " + call + " " + Arrays.toString(values));
    }

    @Override
    public void init(Context context) {
        log("init", context.getPackageName());
    }

    @Override
    public void upRegister(String type, String id, boolean isPay) {
        log("upRegister", type, id, isPay);
    }

    @Override
    public void upPay(JSONObject activeData, boolean isfirst, double ammount, JSONObject data) {
        log("upPay", activeData, isfirst, ammount, data);
    }

    @Override
    public void upActive() {
        log("upActive");
    }

    @Override
    public void onPause(Activity context) {
        log("onPause", context.getLocalClassName());
    }

    @Override
    public void onResume(Activity context) {
        log("onResume", context.getLocalClassName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    @Override
    public void getBanner(Activity activity, int y) {
        log("banner shown", y);
    }

    @Override
    public void getUnifiedAD(Activity activity) {
        log("unified ad shown");
    }

    @Override
    public void getRewardVideo(Activity activity, RewardVideoCallback callback) {
        log("reward video shown");
        callback.onResult("reward video ended");
    }

    @Override
    public void getFullScreenVideo(Activity activity) {
        log("full screen video shown");
    }

    @Override
    public void getDrawFeed(Activity activity) {
        log("draw feed shown");
    }
}
