package com.galmeto.base.bean

/** One row of the anchor assistant list: a title and its figure. */
class AssistantItemBean(val title: String, val contentNum: Int)
