/*
 * Shows a short toast; call it from a thread with a Looper, such as the UI thread.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void clientToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
