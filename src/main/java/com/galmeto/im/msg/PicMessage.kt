package com.galmeto.im.msg

import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMManager

/**
 * A picture message from a local file; isOri tells whether the original picture is sent.
 */
class PicMessage(path: String?, val isOri: Boolean) :
    IMMessage<V2TIMImageElem>(V2TIMManager.getMessageManager().createImageMessage(path))
