package com.quararen.living.callback

import com.quararen.base.been.UserInfo

/** The room screen that shows a user's card. */
interface ShowUserCardListener {
    fun showUserCard(bean: UserInfo)
}
