package com.quararen.base.been

/** The user's backpack: gifts with the number owned. */
class MyPackBean(var data: List<GiftItemBean> = ArrayList())
