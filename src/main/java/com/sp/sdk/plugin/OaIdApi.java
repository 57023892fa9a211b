/*
 * Singleton wrapper around an OAID backend built by reflection. initJLib creates the backend and
 * initialises its library, so it must run first; until then init does nothing, getOAID returns an
 * empty string and isInitJLibrary returns false.
 */
package com.sp.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.plugin.interfaces.OaIdSystem;

public class OaIdApi {
    private OaIdSystem oaIdSystem;
    private boolean isInitJbL = false;


    private OaIdApi() {
    }


    public static OaIdApi getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void init(Context context) {
        if (oaIdSystem != null) {
            oaIdSystem.init(context);
        }
    }

    public void initJLib(Context context) {
        try {
            oaIdSystem = (OaIdSystem) Class.forName("com.plugin.oaid.manager.OaIdManager").newInstance();
            oaIdSystem.initJLibrary(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOAID(){
        // Returns an empty string rather than null when there is no backend or it has no id yet.
        if(oaIdSystem!=null&&!TextUtils.isEmpty(oaIdSystem.getOaId())){
            return oaIdSystem.getOaId();
        }
        return "";
    }
    /**
     * Keeps the last value read from the backend, so it stays false until initJLib has built one.
     */
    public Boolean isInitJLibrary(){
        if(oaIdSystem!=null){
            isInitJbL = oaIdSystem.isJLibraryInit();
        }
        return isInitJbL;
    }
    private static class SingletonHolder {
        private final static OaIdApi INSTANCE = new OaIdApi();
    }

}
