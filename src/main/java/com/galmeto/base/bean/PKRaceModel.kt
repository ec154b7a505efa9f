package com.galmeto.base.bean

/** An anchor of the PK peak-race ranking: its peak points and the viewers who gave it most. */
class PKRaceModel {
    val avatar: String = ""
    val nickname: String = ""
    val uid: String = ""
    val score: String = "0"
    val list: List<Viewer> = ArrayList()

    /** A viewer of the anchor and the shells they gave it. */
    class Viewer {
        val avatar: String = ""
        val nickname: String = ""
        val shell: String = ""
    }
}
