/*
 * Returns a new array on each invoke, holding only the layout_active id.
 */
package com.calrovel.live.outroom.menu

import jalvario.shipin.app.R
import kotlin.jvm.functions.Function0

internal object PubTabLayoutIds:Function0<IntArray> {
    override fun invoke(): IntArray {
        return intArrayOf(
            R.id.layout_active
        )
    }
}
