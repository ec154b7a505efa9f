package com.quararen.base.been

/** Borrowed (owner: lead): type only, as TabService names it (/voice/chat/rank). */
class RoomRankBean
