// Stand-in for the DSBridge library's DWebView (the library is not served here): page JS calls
// _dsbridge.call(method, arg, callback) to reach the @JavascriptInterface methods of the bound objects.
package com.sp.sdk.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public class Bridge {
        /**
         * method is "name" or "namespace.name"; a non-empty callback names the page's JS function
         * that the method's CompletionHandler answers, else the return value is the answer.
         */
        @JavascriptInterface
        public String call(String method, String arg, final String callback) throws Exception {
            int dot = method.lastIndexOf('.');
            Object target = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
            boolean async = callback != null && !callback.isEmpty();
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(method.substring(dot + 1)) || !m.isAnnotationPresent(JavascriptInterface.class)
                        || m.getParameterTypes().length != (async ? 2 : 1)) {
                    continue;
                }
                if (!async) {
                    Object ret = m.invoke(target, arg);
                    return ret == null ? null : ret.toString();
                }
                m.invoke(target, arg, new CompletionHandler() {
                    @Override
                    public void complete(final String retValue) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                loadUrl("javascript:" + callback + "(" + JSONObject.quote(retValue) + ")");
                            }
                        });
                    }
                });
                return null;
            }
            throw new NoSuchMethodException(method);
        }
    }
}
