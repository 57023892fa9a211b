/*
 * Takes a message string that the ad plugin passes back for a reward video.
 */
package com.sp.sdk.core.callback;

public interface RewardVideoCallback {
    void onResult(String msg);
}
