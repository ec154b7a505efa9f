package com.quararen.living.pk

/** The room PK's players: the MVP and the user who started the PK. */
class PkManager {
    fun mvpUid() = mvpUid

    companion object {
        private var mvpUid = 0
        private var startUid = 0

        val instance by lazy { PkManager() }

        fun setMvpUid(uid: Int) {
            mvpUid = uid
        }

        fun setStartUid(uid: Int) {
            startUid = uid
        }

        fun getStartUid() = startUid
    }
}
