package com.quararen.c2cmsg.chatroom

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Time label of a chat message, from its time in milliseconds. */
fun formatMsgTime(time: Long): String = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(time))
