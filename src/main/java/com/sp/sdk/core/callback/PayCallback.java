/*
 * Receives the pay page's parsed order for every outcome; status 1 marks success.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.PayOrder;

public interface PayCallback {
    void onResult(PayOrder order);
}
