package com.quararen.base.been

/** The room blacklist page: its users, each with is_black 1 while on the list. */
class BlackUserBean {
    var list: ArrayList<ListBean> = ArrayList()

    class ListBean {
        var uid = ""
        var nickname = ""
        var avatar = ""
        var is_black = 0
    }
}
