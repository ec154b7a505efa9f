package com.quararen.living.pk

import android.app.Activity
import android.view.View
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.PkInfo
import com.quararen.living.R
import com.quararen.living.view.MicView

/**
 * The room PK's players (the MVP and the user who started it) and its phases on the room's mic
 * area: PK, punishment, punishment over, back to normal. Each phase is kept as the room's PK type
 * and shown by the mic seats (PK art, MVP badge, rank entry, timer).
 */
class PkManager {
    private var micView: MicView? = null

    /** The PK shown now (teams and scores); null outside a PK. */
    var pkInfo: PkInfo? = null
        private set

    fun mvpUid() = mvpUid

    /** Shows the PK phases on the mic area of the room view root. */
    fun attach(activity: Activity, root: View) {
        micView = root.findViewById(R.id.mic_rv)
    }

    fun startPk(info: PkInfo) = show(PkType.status_in_pk, info)

    fun startPunish(info: PkInfo) = show(PkType.status_in_punish, info)

    fun startPunish(activity: Activity, info: PkInfo) = startPunish(info)

    fun endPunish(info: PkInfo? = pkInfo) = show(PkType.status_in_punish_end, info)

    /** The PK time is over: the punishment (or the end) follows by its own message. */
    fun endPk() = resetPk()

    fun resetPk() {
        mvpUid = 0
        show(PkType.status_in_normal, null)
    }

    fun showPk(info: PkInfo) = startPk(info)

    fun showPunish(info: PkInfo) = startPunish(info)

    fun showPunishEnd(info: PkInfo) = endPunish(info)

    /** New team scores and MVP. */
    fun updateRank(info: PkInfo) {
        if (info.mvp_uid != 0) mvpUid = info.mvp_uid
        show(AudioRoomManager.pkType, info)
    }

    private fun show(type: PkType, info: PkInfo?) {
        AudioRoomManager.pkType = type
        AudioRoomManager.roomSession?.pkStatus = type.value
        pkInfo = info
        if (info != null && info.mvp_uid != 0) mvpUid = info.mvp_uid
        micView?.refreshPkStatus()
    }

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
