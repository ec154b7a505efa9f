package com.quararen.living.callback

import android.view.View
import com.quararen.base.been.UserInfo

/** Taps on a mic seat of the room's mic layouts: the seat's view, its user and its index. */
interface MicClickListener {
    fun onMicClick(view: View, userInfo: UserInfo, position: Int)
}
