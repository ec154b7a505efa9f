/*
 * Builds the reward list in code: for each reward in the bean, init adds a centred row to
 * chest_rewards with a square image loaded by ImageLoader and a white "name xcount" label. The OK
 * button closes the dialog.
 */
package com.quararen.gift

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.imageloader.ImageLoader

/**
 * Shows what an opened chest gave: one row per reward gift (image, name, count). The system
 * rebuilds it without the chest, and then it closes.
 */
class OpenChestDialog(private val bean: OpenChestGiftBean? = null) : BaseDialogFragment() {

    override fun getViewLayoutId() = R.layout.gift_dialog_open_chest

    override fun init() {
        // With no bean, which is the default constructor argument, the dialog closes at once;
        // allowing state loss lets it close even after the host has saved its state.
        val bean = bean ?: return dismissAllowingStateLoss()
        val list = requireView().findViewById<LinearLayout>(R.id.chest_rewards)
        // Converts 48 dp to pixels: at a density of 2.0 each image is 96 by 96 px.
        val size = (48 * resources.displayMetrics.density).toInt()
        for (gift in bean.rewards) {
            val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
            val img = ImageView(context)
            row.addView(img, LinearLayout.LayoutParams(size, size))
            ImageLoader.with(context).load(gift.img).into(img)
            row.addView(TextView(context).apply {
                text = "${gift.name} x${gift.number}"
                setTextColor(0xFFFFFFFF.toInt())
            })
            list.addView(row)
        }
        requireView().findViewById<TextView>(R.id.chest_ok).setOnClickListener { dismiss() }
    }
}
