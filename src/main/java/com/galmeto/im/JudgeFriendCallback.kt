/*
 * Handles a fetched friend list. If peerId is in it, the listener succeeds at once; otherwise
 * sender.addFriend runs and its result is passed on. A failed fetch and a failed add both reach
 * onAddFriendError with the SDK's code and text.
 */
package com.galmeto.im

import com.galmeto.im.call.AddFriendListener
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * Reports success when peerId is in the friend list; otherwise adds peerId as a friend first.
 */
internal class JudgeFriendCallback(
    private val sender: MessageSender,
    private val listener: AddFriendListener,
    private val peerId: String
) : V2TIMValueCallback<List<V2TIMFriendInfo>> {
    override fun onSuccess(friends: List<V2TIMFriendInfo>?) {
        // A null list counts as not found, so adding is tried.
        if (friends?.any { it.userID == peerId } == true) {
            listener.onAddFriendSuccess()
            return
        }
        sender.addFriend(peerId, object : V2TIMValueCallback<V2TIMFriendOperationResult> {
            // Any non-error result counts as success; the result object is not inspected.
            override fun onSuccess(result: V2TIMFriendOperationResult?) = listener.onAddFriendSuccess()
            override fun onError(code: Int, desc: String?) = listener.onAddFriendError(code, desc)
        })
    }

    override fun onError(code: Int, desc: String?) = listener.onAddFriendError(code, desc)
}
