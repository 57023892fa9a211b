// Stand-in for the 广点通 ad channel's SDK plug-in (outside code, not here).
package com.plugin.adstm;

public class GdtAD extends BaseAD {
}
