package com.galmeto.im

import com.tencent.imsdk.v2.V2TIMMessage
import org.json.JSONObject

/**
 * One message element as key/value fields, sent as a JSON object: a text element by default, a
 * custom element for type 2 (V2TIM_ELEM_TYPE_CUSTOM). A null value leaves the key out.
 */
class ElemOption(val type: Int = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
    private val data = JSONObject()

    fun addData(key: String, value: Any?): ElemOption {
        data.put(key, value)
        return this
    }

    override fun toString() = data.toString()
}
