/*
 * Option entry holding a drawable resource id, title text, target name and an optional activity
 * class.
 */
package com.calrovel.live.config

import android.app.Activity

data class OpInfo(val refId:Int, val title:String, val targetName:String, val targetCls: Class<out Activity>? = null)
