// Stand-in for the 快手 ad channel's SDK plug-in (outside code, not here).
package com.plugin.adstm;

public class KsAd extends BaseAD {
    public KsAd(String channel) {
        log("channel", channel);
    }
}
