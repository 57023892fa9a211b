/*
 * Receives a LoginResult on both success and failure, so check its status.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.LoginResult;

public interface LoginCallback {
    void onResult(LoginResult result);
}
