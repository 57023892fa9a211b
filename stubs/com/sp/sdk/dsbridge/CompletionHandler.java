// Stand-in for the DSBridge library's CompletionHandler (the library is not served here): answers an async JS call.
package com.sp.sdk.dsbridge;

public interface CompletionHandler {
    void complete(String retValue);
}
