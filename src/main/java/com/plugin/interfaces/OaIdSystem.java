/*
 * Device-identifier plugin contract: two init steps, a library-ready flag and an OAID getter.
 */
package com.plugin.interfaces;

import android.content.Context;

/**
 * 设备标识（OAID）插件接口
 */
public interface OaIdSystem {
    void initJLibrary(Context context);

    void init(Context context);

    String getOaId();

    boolean isJLibraryInit();
}
