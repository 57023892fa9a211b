/*
 * Receives the real-name state, the age and a readable message from getCertificationInfo.
 */
package com.sp.sdk.core.callback;

public interface CertificationInfoCallback {
    void onResult(int state, int age, String msg);
}
