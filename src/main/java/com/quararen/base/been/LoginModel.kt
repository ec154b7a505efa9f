package com.quararen.base.been

/**
 * The session of the logged-in user as the voice-room side keeps it.
 */
class LoginModel(
    val token: String?,
    val uid: Int,
    val roomId: Int,
    val sig: String?,
    val isNew: Boolean,
    val identify_status: Int
)
