package com.quararen.base.been

/**
 * A snapshot of the seats' charm (REFRESH_MIKE): mikeMap by 1-based seat number, ownMikeMap
 * (personal charm) by uid; own_mike is empty when the snapshot carries no personal charm. A
 * larger serial_number is a newer snapshot.
 */
class MikeBean {
    var mikeMap: Map<String, String> = HashMap()
    var own_mike: String = ""
    var ownMikeMap: Map<String, String> = HashMap()
    var serial_number: Long = 0
}
