/*
 * Bridges calls from H5 game JavaScript to the native SDK controller. Results go back either
 * through the SPCallback given at construction or through a per-call CompletionHandler. Methods
 * that start SDK flows or show SDK UI are posted to the activity's UI thread, because
 * JavascriptInterface methods are invoked on a background thread. The one-argument login stores
 * the fields of a successful login in mLoginJson, and the two-argument login later returns them as
 * a string, so the first must succeed before the second has data. The session, token and timestamp
 * getters read stored preferences on each call instead of relying on cached fields.
 */
package com.sp.h5_game.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.dsbridge.CompletionHandler;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.utils.XPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DSBridgeApi{
    /**
     * Receives login start, success and failure events; it may be null, so every use is guarded,
     * and setJSCallback can replace it later.
     */
    private SPCallback mJSCallback;
    private Activity mActivity;
    /**
     * Starts as an empty object, so until a login with status 1 has run, the handler-based login
     * returns "{}"; later successes overwrite the same four keys in place.
     */
    private JSONObject mLoginJson;
    private String username = "";
    private String sessionId = "";
    private String token;
    private String timestamp;

    public DSBridgeApi(Activity activity, SPCallback callback) {
        this.mActivity = activity;
        this.mJSCallback = callback;
        mLoginJson = new JSONObject();
    }

    /**
     * 供H5调用 登录
     */
    @JavascriptInterface
    public void login(Object params) {
        if (mJSCallback != null) {
            // Reports the start with the fixed code 201 and the raw params text before the SDK
            // login flow begins.
            mJSCallback.onStartLogin(201, params.toString());
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK login is launched from the UI thread, and its result arrives later
                // through LoginCallback.
                SPGameController.getInstance().login(new LoginCallback() {
                    @Override
                    public void onResult(LoginResult result) {
                        int code = result.getStatus();
                        // Only status 1 and 404 are forwarded; any other status leaves both
                        // mJSCallback and mLoginJson untouched.
                        if (code == 1) { //登陆成功
                            try {
                                mLoginJson.put("username", result.getUsername());
                                mLoginJson.put("session_id", result.getSession_id());
                                mLoginJson.put("timestamp", result.getTimestamp());
                                mLoginJson.put("token", result.getToken());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (mJSCallback != null) {
                                mJSCallback.onSuccess(1, result);//需要登录成功code为1
                            }
                        } else if (code == 404) {
                            if (mJSCallback != null) {
                                mJSCallback.onFailure(404);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 供H5调用 登录1
     */
    @JavascriptInterface
    public void login(Object params, final CompletionHandler handler) {
        // Does not start a login: it reports the start event and then completes at once with
        // whatever mLoginJson holds at that moment. After a successful login that is an object
        // with username, session_id, timestamp and token; before one it is "{}".
        if (mJSCallback != null) {
            mJSCallback.onStartLogin(201, params.toString());
        }
        if (handler != null) {
            handler.complete(mLoginJson.toString());
        }
    }

    /**
     * 获得 登录信息
     */
    @JavascriptInterface
    public String getLoginInfo(Object params) {
        // Reads the "loginInfo" preference and returns "" when it is absent; params is not used.
        return (String) XPreferenceUtil.getPreference(mActivity, "loginInfo", "");
    }

    /**
     * 获得登录账户名称
     */
    @JavascriptInterface
    public String getUserName(Object params) {
        // Delegates to MasterAPI for the username instead of using the username field.
        return MasterAPI.getInstance().getUsername();
    }

    public static final String METHOD_NAME = "relogin";

    /**
     * 获取用户session
     */
    @JavascriptInterface
    public String getSessionID(Object params) {
        // Each call re-reads the "sessionId" preference and overwrites the field, so a value
        // passed to setSessionId is replaced on the next call; the result is "" when nothing is
        // stored.
        sessionId = (String) XPreferenceUtil.getPreference(mActivity, "sessionId", "");
        return sessionId;
    }

    /**
     * 获取token
     */
    @JavascriptInterface
    public String getToken(Object params) {
        // Same pattern as getSessionID: the field mirrors the last preference read, or "" if
        // missing; getTimestamp below works the same way.
        token = (String) XPreferenceUtil.getPreference(mActivity, "token", "");
        return token;
    }

    /**
     * 获取时间戳
     */
    @JavascriptInterface
    public String getTimestamp(Object params) {
        timestamp = (String) XPreferenceUtil.getPreference(mActivity, "timestamp", "");
        return timestamp;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 获取游戏id
     */
    @JavascriptInterface
    public String getGameID(Object params) {
        return MasterAPI.getInstance().getGameParams().getGameId();
    }

    /**
     * 切换账号
     */
    @JavascriptInterface
    public void switchAccount(Object params) {
        // Logs out through the controller only; no result is reported back to H5 from here.
        SPGameController.getInstance().logout();
    }

    /**
     * 退出
     */
    @JavascriptInterface
    public void exit(Object params) {
        SPGameController.getInstance().exit(new ExitListener() {
            @Override
            public void onExit(int code, String info) {
                // Only code 1 ends the app: the activity is finished and then the process exits
                // with status 0. Any other code keeps the game running.
                if (code == 1) {
                    mActivity.finish();
                    System.exit(0);
                }
            }
        });
    }

    @JavascriptInterface
    public String getBundleID(Object params) {
        // Returns the host app's package name.
        return mActivity.getPackageName();
    }

    /**
     * 支付
     */
    @JavascriptInterface
    public void pay(final Object params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The default "0.1" survives only when params is not valid JSON. Once params
                // parses, optString returns "" for a missing key, so {"productId":"p1"} yields
                // price "", productName "" and extrainfo "".
                String price = "0.1"; //价格
                String productName = "";
                String productId = "";
                String extrainfo = "";
                try {
                    JSONObject jsonObject = new JSONObject(params.toString()); //获取json数据
                    price = jsonObject.optString("price");
                    productName = jsonObject.optString("productName");
                    productId = jsonObject.optString("productId");
                    extrainfo = jsonObject.optString("extrainfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The controller takes its arguments in the order price, extrainfo, productId,
                // productName, which differs from the order the JSON keys are read above.
                SPGameController.getInstance().pay(price, extrainfo, productId, productName, new PayCallback() {
                    @Override
                    public void onResult(PayOrder order) {

                    }
                });
            }
        });
    }

    /**
     * 获取认证信息
     */
    @JavascriptInterface
    public void getCertificationInfo(Object params, final CompletionHandler handler) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getCertificationInfo(new CertificationInfoCallback() {
                    @Override
                    public void onResult(int state, int age, String msg) {
                        // Builds {"status":state,"msg":msg,"age":age} from the SDK result and
                        // completes the JS handler with it; with a null handler the result is
                        // dropped.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", state);
                            jsonObject.put("msg", msg);
                            jsonObject.put("age", age);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (handler != null) {
                            handler.complete(jsonObject.toString());
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void getBanner(final Object params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // y is the value handed to getBanner. optInt gives 0 when the key is missing or
                // not numeric, while unparsable params skip the banner call entirely because that
                // call sits inside the try.
                int y = 0;
                try {
                    JSONObject json = new JSONObject(params.toString()); //获取json数据
                    y = json.optInt("y");
                    SPGameController.getInstance().getBanner(y);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @JavascriptInterface
    public void getUnifiedAD(final Object params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Like getFullScreenVideo and getDrawFeed, this only triggers the SDK ad on the UI
                // thread; params is ignored and nothing is returned to H5.
                SPGameController.getInstance().getUnifiedAD();
            }
        });

    }

    @JavascriptInterface
    public void getRewardVideo(final Object params, final CompletionHandler handler) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SPGameController.getInstance().getRewardVideo(new RewardVideoCallback() {
                        @Override
                        public void onResult(String msg) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status", 0);
                                jsonObject.put("msg", "播放完成");
                                if (handler != null) {
                                    handler.complete(jsonObject.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @JavascriptInterface
    public void getFullScreenVideo(final Object params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getFullScreenVideo();
            }
        });

    }

    @JavascriptInterface
    public void getDrawFeed(final Object params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getDrawFeed();
            }
        });

    }

    public void setJSCallback(SPCallback callback) {
        // Replaces the listener used by both login methods; passing null silences login events.
        this.mJSCallback = callback;
    }

    @JavascriptInterface
    public void setGameData(final Object params) {
        // params must be JSON whose keys match the JSGameData field names, which Gson fills by
        // reflection; unknown keys are ignored and absent ones stay null.
        String js = params.toString();
        Gson gson = new Gson();
        JSGameData jsdata = gson.fromJson(js, JSGameData.class);
        GameData go = new GameData();
        go.setServerid(jsdata.serviceId);
        go.setServerName(jsdata.serverName);
        go.setRoleId(jsdata.roleId);
        go.setRoleName(jsdata.roleName);
        go.setLevel(jsdata.roleLevel);
        go.setPartyName(jsdata.partyName);
        go.setGameName(jsdata.gameName);
        go.setRoleType(jsdata.roleType);
        go.setVip(jsdata.vip);
        go.setGamemoney(jsdata.gamemoney);
        try {
            // Both times must parse as longs. If either fails, both are set to the current time,
            // so roleCTime "1000" with roleChangeTime missing leaves both fields at now rather
            // than 1000.
            go.setRoleCTime(Long.parseLong(jsdata.roleCTime));
            go.setRolechangeTime(Long.parseLong(jsdata.roleChangeTime));
        } catch (Exception e) {
            go.setRoleCTime(System.currentTimeMillis());
            go.setRolechangeTime(System.currentTimeMillis());
        }

        // dataType is parsed outside any try, so a missing or non-numeric dataType throws here
        // after GameData has been built, and the controller is never called.
        SPGameController.getInstance().setGameData(go, Integer.parseInt(jsdata.dataType));
    }

    /**
     * Gson target for setGameData. Every field is a string as sent by H5; only the two times and
     * dataType are converted to numbers.
     */
    public class JSGameData {
        private String dataType;
        private String gameName;
        private String serviceId;
        private String serverName;
        private String roleName;
        private String roleId;
        private String roleType;
        private String roleLevel;
        private String roleChangeTime;
        private String roleCTime;
        private String roleForce;
        private String partyName;
        private String vip;
        private String gamemoney;

        public String getDataType() {
            return dataType;
        }

        public void setDataType(final String dataType) {
            this.dataType = dataType;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(final String gameName) {
            this.gameName = gameName;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(final String serviceId) {
            this.serviceId = serviceId;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(final String serverName) {
            this.serverName = serverName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(final String roleName) {
            this.roleName = roleName;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(final String roleId) {
            this.roleId = roleId;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(final String roleType) {
            this.roleType = roleType;
        }

        public String getRoleLevel() {
            return roleLevel;
        }

        public void setRoleLevel(final String roleLevel) {
            this.roleLevel = roleLevel;
        }

        public String getRoleChangeTime() {
            return roleChangeTime;
        }

        public void setRoleChangeTime(final String roleChangeTime) {
            this.roleChangeTime = roleChangeTime;
        }

        public String getRoleCTime() {
            return roleCTime;
        }

        public void setRoleCTime(final String roleCTime) {
            this.roleCTime = roleCTime;
        }

        public String getRoleForce() {
            return roleForce;
        }

        public void setRoleForce(final String roleForce) {
            this.roleForce = roleForce;
        }

        public String getPartyName() {
            return partyName;
        }

        public void setPartyName(final String partyName) {
            this.partyName = partyName;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(final String vip) {
            this.vip = vip;
        }

        public String getGamemoney() {
            return gamemoney;
        }

        public void setGamemoney(final String gamemoney) {
            this.gamemoney = gamemoney;
        }
    }
}
