/*
 * Process-wide holder of session state: the login result, the pending login and pay callbacks, and
 * the current role. The controller and the JS bridge set these, and they are read back when paying
 * or answering queries. Game parameters are not stored but rebuilt on each call from config and
 * the OAID.
 */
package com.sp.sdk.core;

import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.GameParams;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.plugin.OaIdApi;

/**
 * 保存登录会话、回调、当前角色与游戏参数
 */
public class MasterAPI {
    private LoginResult loginResult;
    private SPCallback loginCallback;
    private PayCallback payCallback;
    private GameData gameData;

    private MasterAPI() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, on first use of the holder class.
     */
    public static MasterAPI getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getUsername() {
        // Gives an empty string instead of null when nobody is logged in, so pay can put it
        // straight into a query parameter.
        return loginResult == null ? "" : loginResult.getUsername();
    }

    /**
     * Built fresh on each call, so it reflects the config and OAID at that moment.
     */
    public GameParams getGameParams() {
        return new GameParams(MainSDK.getGameConfig().getProperty("game_id"),
                MainSDK.getGameConfig().getProperty("sp_channel"), OaIdApi.getInstance().getOAID());
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public SPCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(SPCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public GameData getGameData() {
        return gameData;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    private static class SingletonHolder {
        private final static MasterAPI INSTANCE = new MasterAPI();
    }
}
