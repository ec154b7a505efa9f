package com.quararen.living.pk

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/** A seat's PK level badge (a Lottie animation), shown while the seat holds a user. */
class PkLevelLottieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LottieAnimationView(context, attrs)
