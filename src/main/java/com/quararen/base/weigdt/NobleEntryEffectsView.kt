package com.quararen.base.weigdt

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.quararen.base.utils.ImgUtil

/**
 * The entry banner of a noble or a user with entry effects: [EntryEffectsView] plus the noble's
 * seat animation at its start.
 */
class NobleEntryEffectsView(context: Context) : EntryEffectsView(context) {
    private val nobleView = ImageView(context)

    init {
        addView(nobleView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        nobleView.visibility = GONE
    }

    /** Level-driven effect with the user's own head frame and body image. */
    fun showEntryEffects(level: Int, headImg: String, bodyImg: String) {
        showImageEffects(headImg, bodyImg)
        setEntryEffects(level)
    }

    fun setNobleAnim(seat: String) {
        nobleView.visibility = VISIBLE
        ImgUtil.loadImage(context, seat, nobleView)
    }

    fun showSvgaEffect(url: String, headUrl: String, text: String, level: Int) =
        showSvgaEffects(url, headUrl, text, level)
}
