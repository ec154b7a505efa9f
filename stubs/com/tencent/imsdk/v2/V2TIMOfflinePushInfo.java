// Stand-in for the Tencent Cloud IM SDK (not served): offline push settings of a send (no push service here).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
