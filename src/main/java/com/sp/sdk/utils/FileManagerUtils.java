/*
 * Path of the sp_sdk folder at the external storage root, computed once when the class loads.
 */
package com.sp.sdk.utils;

import android.os.Environment;

public class FileManagerUtils {
    /**
     * 账号截图保存目录
     */
    public static final String IMG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sp_sdk";
}
