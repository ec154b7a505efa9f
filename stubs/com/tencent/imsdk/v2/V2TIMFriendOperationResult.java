// Stand-in for the Tencent Cloud IM SDK (not served): result of a friend operation (only its arrival is used).
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
}
