/*
 * Toast texts for saving the account screenshot and its two failure cases.
 */
package com.sp.sdk.logic;

public class Tips {
    public static final String TIPS_SAVEPIC = "账号截图已保存";
    public static final String TIPS_ERR_NOTFILE = "截图保存失败：无法创建文件";
    public static final String TIPS_ERR_NOTPERMISSION = "截图保存失败：没有存储权限";
}
