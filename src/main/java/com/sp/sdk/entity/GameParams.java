/*
 * Immutable snapshot of game id, channel and device identifier, rebuilt on each
 * MasterAPI.getGameParams call.
 */
package com.sp.sdk.entity;

/**
 * 游戏参数：游戏id、渠道、设备标识
 */
public class GameParams {
    private final String gameId;
    /**
     * Holds the sp_channel config value.
     */
    private final String referer;
    /**
     * MasterAPI fills it with the OAID.
     */
    private final String device_imei;

    public GameParams(String gameId, String referer, String device_imei) {
        this.gameId = gameId;
        this.referer = referer;
        this.device_imei = device_imei;
    }

    public String getGameId() {
        return gameId;
    }

    public String getReferer() {
        return referer;
    }

    public String getDevice_imei() {
        return device_imei;
    }
}
