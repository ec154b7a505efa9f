package com.quararen.base.been.room

/** One entry of the room's "more" operations grid: its type code, title, top icon and apply notice dot. */
class ChattingOperateBean(var type: Int, var title: String, var icon: Int, var isShowApplyNotice: Boolean = false)
