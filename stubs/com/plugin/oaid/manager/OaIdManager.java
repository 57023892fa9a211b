// Stand-in for the device-identifier (OAID) library's plug-in (outside code, not here):
// gives the device a random identifier kept across starts.
package com.plugin.oaid.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.plugin.interfaces.OaIdSystem;

import java.util.UUID;

public class OaIdManager implements OaIdSystem {
    private boolean jLibraryInit;
    private String oaId;

    @Override
    public void initJLibrary(Context context) {
        jLibraryInit = true;
    }

    @Override
    public void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oaid", Context.MODE_PRIVATE);
        oaId = sp.getString("oaid", null);
        if (oaId == null) {
            oaId = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaId).apply();
        }
    }

    @Override
    public String getOaId() {
        return oaId;
    }

    @Override
    public boolean isJLibraryInit() {
        return jLibraryInit;
    }
}
