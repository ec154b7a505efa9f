/*
 * Shortcuts to AppCache's app Context and to Renovace's shared Gson for JSON.
 */
package com.galmeto.base.ext

import android.content.Context
import com.quararen.renovace2.Renovace
import com.quararen.ut.AppCache

fun appContext(): Context = AppCache.getContext()

fun Any.toJson(): String = Renovace.getGson().toJson(this)
