/*
 * Loads assets/sp_config.properties into a static Properties that the rest of the SDK reads. A
 * failed read is only printed and leaves the config empty, so every lookup returns null.
 */
package com.sp.sdk.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取游戏配置 assets/sp_config.properties
 */
public class MainSDK {
    private static final Properties gameConfig = new Properties();

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open("sp_config.properties")) {
            // Decoded as UTF-8 rather than the ISO-8859-1 that Properties uses for raw streams, so
            // non-Latin values load intact.
            gameConfig.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Properties getGameConfig() {
        return gameConfig;
    }

    /**
     * 百度广告渠道时为1
     */
    public static int getBaiduStatus() {
        // Null if the key is absent or init never ran; the null check then gives 0.
        String channel = gameConfig.getProperty("sp_channel");
        return channel != null && channel.contains("baidu") ? 1 : 0;
    }
}
