/*
 * Internal login listener: start, success with a result, or failure with the page's status code.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.LoginResult;

public interface SPCallback {
    void onStartLogin(int code, String params);

    void onSuccess(int code, LoginResult result);

    void onFailure(int code);
}
