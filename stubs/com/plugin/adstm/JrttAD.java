// Stand-in for the 头条 ad channel's SDK plug-in (outside code, not here).
package com.plugin.adstm;

public class JrttAD extends BaseAD {
}
