/*
 * Contract for a push plugin, which only needs a Context to start.
 */
package com.plugin.interfaces;

import android.content.Context;

/**
 * 推送插件接口
 */
public interface IPushSystem {
    void init(Context context);
}
