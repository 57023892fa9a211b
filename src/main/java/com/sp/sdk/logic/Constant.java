/*
 * Shared string constants for server paths, the JS interface name and the web broadcast.
 */
package com.sp.sdk.logic;

public class Constant {
    public static final String TAG = "SPSDK";
    public static final String BASE_URL = "https://sdk.example.com/";
    /**
     * Appended straight to BASE_URL, which already ends in a slash, so paths carry no leading
     * slash.
     */
    public static final String LOGIN = "user/login";
    public static final String PAY = "pay/order";
    /**
     * SDK页面上供h5js调用的接口名
     */
    public static final String JS_INTERFACE = "spsdk";
    /**
     * SDK页面的广播
     */
    public static final String WEB_BROADCAST = "com.sp.sdk.web";
    /**
     * Android 13以下只收本应用(同签名)发出的广播: 包名 + 此后缀, 清单中声明为 signature 权限
     */
    public static final String BROADCAST_PERMISSION = ".permission.SP_BROADCAST";
}
