/*
 * Test helper that starts MainActivity through Robolectric, reaches the bridge and the JSMethod
 * registered on its web views, follows the activity it started, and reads back what async calls
 * sent to the page. LOGIN_JSON is a successful login result that the tests share.
 */
package com.sp.h5_game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.dsbridge.DWebView;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.JSMethod;
import com.sp.sdk.plugin.AdSystem;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as Android does and plays the page's JS side. */
final class Launch {
    /**
     * Status 1 with certification 1 and age 20; the keys match LoginResult's field names for Gson.
     */
    static final String LOGIN_JSON = "{\"status\":1,\"username\":\"alice\",\"session_id\":\"s1\",\"token\":\"t1\","
            + "\"timestamp\":\"1700000000\",\"certification\":1,\"age\":20}";

    static MainActivity main() {
        // the SDK's singletons outlive a test, and its activities are never destroyed
        ReflectionHelpers.setField(AdSystem.getInstance(), "mADReceiver", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Done after setup so each test starts logged out, even though the singleton kept an
        // earlier test's login.
        MasterAPI.getInstance().setLoginResult(null);
        return activity;
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.sp_webview);
    }

    static DWebView.Bridge bridge(Activity activity) {
        // The bridge object is registered on the web view under the name _dsbridge.
        return (DWebView.Bridge) shadowOf(webView(activity)).getJavascriptInterface("_dsbridge");
    }

    /** The SDK page that the activity started last. */
    static SPWebviewActivity page(Activity activity) {
        // Each call pops one started intent and runs a real SPWebviewActivity through onCreate, so
        // its url and JS interface are in place; call it once per page opened.
        return Robolectric.buildActivity(SPWebviewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    static JSMethod jsMethod(SPWebviewActivity page) {
        // JSMethod is exposed under Constant.JS_INTERFACE on the SDK page's web view.
        return (JSMethod) shadowOf(webView(page)).getJavascriptInterface(Constant.JS_INTERFACE);
    }

    static String lastUrl(Activity activity) {
        // Idling the main looper first lets posted loadUrl calls run before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** The JSON that an async bridge call handed to the page's JS callback. */
    static JSONObject answer(Activity activity) throws Exception {
        String url = lastUrl(activity);
        // The answer arrives as a call such as onCert("{...}"). The text between the first '(' and
        // the final character is a quoted JSON string, which JSONTokener unquotes before it is
        // parsed again as an object.
        String quoted = url.substring(url.indexOf('(') + 1, url.length() - 1);
        return new JSONObject((String) new JSONTokener(quoted).nextValue());
    }

    static long logs(String tag, String text) {
        // Counts the log lines under a tag whose message contains the text.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }
}
