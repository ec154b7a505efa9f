package com.quararen.base.weigdt

import android.content.Context
import android.util.AttributeSet
import de.hdodenhof.circleimageview.CircleImageView

/** Round avatar image of the room and chat lists. */
class CircleImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    CircleImageView(context, attrs, defStyle)
