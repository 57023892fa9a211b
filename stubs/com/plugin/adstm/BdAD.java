// Stand-in for the 百度 ad channel's SDK plug-in (outside code, not here).
package com.plugin.adstm;

public class BdAD extends BaseAD {
}
