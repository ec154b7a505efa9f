/*
 * A two-button bottom sheet that reports the user's choice through OnOperateMusic and then closes
 * itself, whether or not a listener was set.
 */
package com.quararen.living.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quararen.living.R

/** The music icon's menu: choose a song, or close the music icon. */
class OperateMusicDialog(context: Context) : BottomSheetDialog(context) {

    interface OnOperateMusic {
        fun onChooseMusic()

        fun onClose()
    }

    private var onOperateMusic: OnOperateMusic? = null

    fun setOnOperateMusic(onOperateMusic: OnOperateMusic) {
        this.onOperateMusic = onOperateMusic
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_operate_music)
        // findViewById on the sheet may return null, hence the safe calls; a missing button is
        // simply left unbound.
        findViewById<TextView>(R.id.choose_music_tv)?.setOnClickListener {
            onOperateMusic?.onChooseMusic()
            dismiss()
        }
        findViewById<TextView>(R.id.close_music_tv)?.setOnClickListener {
            onOperateMusic?.onClose()
            dismiss()
        }
    }
}
