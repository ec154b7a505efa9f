package com.galmeto.base.dialog.lifecycledialog.gravity

import android.view.Gravity
import android.view.WindowManager

/** Where a dialog window sits, and its width there: bottom sheets span the screen. */
enum class GravityEnum(val gravity: Int, val width: Int) {
    Center(Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT),
    Bottom(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT)
}
