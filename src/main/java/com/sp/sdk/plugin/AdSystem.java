/*
 * Picks one ad backend at init from the sp_channel game config value, builds it by reflection into
 * adModel and records which one in the static channel field. Every later call is forwarded to that
 * backend and dropped while adModel is null, so init has to run first. onStart registers an
 * SPADReceiver for the com.sp.ad broadcast and onDestroy removes it. The receiver parses purchase
 * broadcasts, throttles repeats of an order id through the shared mOrderCache map, and reports the
 * payment through upPay.
 */
package com.sp.sdk.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.plugin.interfaces.IAdSystem;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.logic.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSystem {
    private final String TAG = this.getClass().getSimpleName();
    private IAdSystem adModel;
    /**
     * Static, so all callers share it; it stays -1 until init matches a channel, and
     * setUserUniqueID only acts when it equals jrtt.
     */
    public static int channel = -1;
    public static int jrtt = 0x1001;   //头条渠道
    public static int gdt = 0x1002;   //广点通渠道
    public static int baidu = 0x1003;   //百度渠道
    public static int kuaishou = 0x1004;   //快手广告
    public static final String AD_BROADCAST = "com.sp.ad";
    private SPADReceiver mADReceiver;

    private AdSystem() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (MainSDK.getBaiduStatus() == 1) {
            Log.d("baidu_action", "onRequestPermissionsResult");
            adModel.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Passes the literal name setUserUniqueID as upRegister's first argument, and only for the
     * jrtt backend.
     */
    public void setUserUniqueID(String id) {
        if (channel == jrtt) {
            if (adModel != null) {
                adModel.upRegister("setUserUniqueID", id, false);
            }
        }
    }


    public static AdSystem getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The substring checks run in order, so a value containing both jrtt and gdt selects jrtt.
     * kuaishou also matches the exact value ks and gets the raw config string as its constructor
     * argument. A value matching nothing leaves adModel and channel unchanged.
     */
    public void init(Context context) {
        // This local String shadows the static int channel, which is why the branches assign
        // through this.channel.
        String channel = (String) MainSDK.getGameConfig().get("sp_channel");
        try {
            if (channel.contains("jrtt")) {
                this.channel = jrtt;
                adModel = (IAdSystem) Class.forName("com.plugin.adstm.JrttAD").newInstance();
                if (null != adModel) {
                    adModel.init(context);
                }
            } else if (channel.contains("gdt")) {
                this.channel = gdt;
                adModel = (IAdSystem) Class.forName("com.plugin.adstm.GdtAD").newInstance();
                if (null != adModel) {
                    adModel.init(context);
                }
            } else if (channel.contains("baidu")) {
                this.channel = baidu;
                adModel = (IAdSystem) Class.forName("com.plugin.adstm.BdAD").newInstance();
                if (null != adModel) {
                    adModel.init(context);
                }
            }

            else if (channel.contains("kuaishou")||channel.equals("ks")) {
                this.channel = kuaishou;
                adModel = (IAdSystem) Class.forName("com.plugin.adstm.KsAd").getConstructor(String.class)
                        .newInstance(channel);
                if (null != adModel) {
                    adModel.init(context);
                }
            }
        } catch (Exception e) {
            // Any failure while matching, loading or initialising a backend ends up here,
            // including contains throwing on a null sp_channel value; it is only logged and init
            // does not retry.
            Log.d(TAG,"广告系统异常：请检查是否依赖ad system adstm\u6a21\u5757 ");
           e.printStackTrace();
        }
    }

    /**
     * This and the forwarding methods below do nothing until init has set adModel.
     */
    public void upPay(JSONObject activeData, boolean isfirst, double ammount,JSONObject data) {
        if (null != adModel) {
            adModel.upPay(activeData, isfirst,ammount,data);
        }
    }

    public void upRegister(String easyPayId, String id, boolean isPay) {
        if (null != adModel) {
            adModel.upRegister(easyPayId, id, isPay);
        }
    }


    public void upActive() {
        if (null != adModel) {
            adModel.upActive();
        }
    }

    public void getBanner(Activity activity, int y) {
        if (null != adModel) {
            adModel.getBanner(activity, y);
        }
    }

    public void getUnifiedAD(Activity activity) {
        if (null != adModel) {
            adModel.getUnifiedAD(activity);
        }
    }

    public void getRewardVideo(Activity activity, RewardVideoCallback callback) {
        if (null != adModel) {
            adModel.getRewardVideo(activity, callback);
        }
    }

    public void getFullScreenVideo(Activity activity) {
        if (null != adModel) {
            adModel.getFullScreenVideo(activity);
        }
    }

    public void getDrawFeed(Activity activity) {
        if (null != adModel) {
            adModel.getDrawFeed(activity);
        }
    }

    public void onPause(Activity context) {
        if (null != adModel) {
            adModel.onPause(context);
        }
    }

    public void onResume(Activity context) {
        if (null != adModel) {
            adModel.onResume(context);
        }
    }


    /**
     * The early return keeps repeated onStart calls from registering a second receiver. On Android
     * 13 and later the receiver is registered as not exported; earlier versions instead require
     * senders to hold the permission named by the package name plus Constant.BROADCAST_PERMISSION.
     */
    public void onStart(Activity context) {
        //注册广播
        if (mADReceiver != null) {
            return;
        }
        mADReceiver = new SPADReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mADReceiver,
                    new IntentFilter(AD_BROADCAST), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mADReceiver,
                    new IntentFilter(AD_BROADCAST), context.getPackageName() + Constant.BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Pass the same Activity used in onStart, since unregisterReceiver throws
     * IllegalArgumentException for a receiver not registered on that context; clearing the field
     * lets the next onStart register again.
     */
    public void onDestroy(Activity context) {
        if (mADReceiver != null) {
            context.unregisterReceiver(mADReceiver);
            mADReceiver = null;
        }
    }


    private static class SingletonHolder {
        private final static AdSystem INSTANCE = new AdSystem();
    }

    /**
     * Maps each reported order id to the time in milliseconds of its last upload.
     */
    private Map<String, Long> mOrderCache = new HashMap<>();

    public class SPADReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String type = intent.getStringExtra("ad_type");
                String params = intent.getStringExtra("ad_params");
                try {
                    // params is parsed before the type is checked, so a missing or malformed
                    // ad_params value throws into the catch below and nothing is reported.
                    JSONObject obj = new JSONObject(params);
                    if ("ad_purchase".equals(type)) {
                        //付费数据上报
                        dataPush(obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Example: order A first seen at 0 s uploads; seen again at 20 s it is skipped; at 31 s
         * the 31000 ms gap exceeds 30000, so it uploads and resets A's time. A missing order_id
         * becomes the empty string, so all such broadcasts share one entry.
         */
        private void dataPush(JSONObject data) throws JSONException {
            String orderId = data.optString("order_id");
            if (mOrderCache == null)
                mOrderCache = new HashMap<>();
            long current = System.currentTimeMillis();
            Long oldTime = mOrderCache.get(orderId);

            if (oldTime == null) {
                // The time is stored before uploadPayInfo runs, so if that upload throws, the
                // order is still held back for the next 30 seconds.
                mOrderCache.put(orderId, current);
                uploadPayInfo(data);
                Log.i(Constant.TAG, "初次上报成功");
            } else {
                long subtime = current - oldTime;
                //每次上报间隔最小为30秒钟
                if (subtime > 30 * 1000) {
                    mOrderCache.put(orderId, current);
                    uploadPayInfo(data);
                    Log.i(Constant.TAG, "30秒后重新上报成功");
                }
            }
            //防止订单号被填充太多
            if (mOrderCache.size() > 30) {
                //清空后，可以继续上报之前订单号
                mOrderCache.clear();
                Log.i(Constant.TAG, "上报订单号缓存到达上限,将清空订单缓存");

            }
        }

        /**
         * amount is read as a string and then parsed, so a missing or non-numeric amount throws
         * NumberFormatException up to onReceive's catch before upPay is reached.
         */
        public void uploadPayInfo(JSONObject data) throws JSONException {

            double ammount = Double.parseDouble(data.optString("amount"));
            boolean isSend = data.optBoolean("send");
            String ordearId = data.optString("order_id");
            Map<String, Object> parms = new HashMap<>();
            parms.put("username", MasterAPI.getInstance().getUsername());
            parms.put("channel", MasterAPI.getInstance().getGameParams().getReferer());
            parms.put("game_id", MasterAPI.getInstance().getGameParams().getGameId());
            parms.put("order_id", ordearId);
            parms.put("amount", ammount);
            parms.put("device_imei", MasterAPI.getInstance().getGameParams().getDevice_imei());

            JSONObject dataFroUp = new JSONObject();
            dataFroUp.put("status", 1);
            dataFroUp.put("msg", "支付成功");

            // upPay receives a fixed success status object, the send flag as its isfirst argument,
            // the parsed amount and the original broadcast data.
            upPay(dataFroUp, isSend, ammount, data);
        }
    }

}
