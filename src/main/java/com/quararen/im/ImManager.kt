package com.quararen.im

import android.app.Application
import com.quararen.ut.AppCache

/**
 * The IM module's hold on the app: the application it runs in (AppCache, set when the app starts).
 */
object ImManager {
    val app: Application
        get() = AppCache.getContext() as Application
}
