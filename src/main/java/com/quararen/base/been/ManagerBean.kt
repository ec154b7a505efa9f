package com.quararen.base.been

/** A room member in the manager settings: is_manager 0 while not a manager of the room. */
class ManagerBean {
    var uid = ""
    var nickname = ""
    var avatar = ""
    @get:JvmName("getIs_manager")
    var is_manager = 0
}
