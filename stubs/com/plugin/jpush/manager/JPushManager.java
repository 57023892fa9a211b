// Stand-in for the push service's plug-in (outside code and service, not here): logs its registration.
package com.plugin.jpush.manager;

import android.content.Context;
import android.util.Log;

import com.plugin.interfaces.IPushSystem;

public class JPushManager implements IPushSystem {
    @Override
    public void init(Context context) {
        Log.d("jpush", "registered " + context.getPackageName());
    }
}
