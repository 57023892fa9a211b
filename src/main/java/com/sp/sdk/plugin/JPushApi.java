/*
 * Singleton that, on init, builds a push manager class by name and passes it the context.
 */
package com.sp.sdk.plugin;

import android.content.Context;

import com.plugin.interfaces.IPushSystem;

public class JPushApi {
    public static JPushApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private JPushApi() {
    }


    private static class SingletonHolder {
        private final static JPushApi INSTANCE = new JPushApi();
    }

    private IPushSystem apiManager;

    public void init(Context context) {
        try {
            // If the class is absent or its init throws, the exception is only printed and
            // apiManager may stay null.
            apiManager = (IPushSystem) Class.forName("com.plugin.jpush.manager.JPushManager").newInstance();
            apiManager.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
