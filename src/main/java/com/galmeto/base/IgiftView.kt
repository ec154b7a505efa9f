package com.galmeto.base

import com.galmeto.base.bean.GiftAnimationModel

/** A gift card lane: plays one sender's gift at a time, adding repeats of the same gift to it. */
interface IgiftView {
    fun onNewAnimaArrive(giftaModel: GiftAnimationModel)

    /** Whether this lane now shows the same gift from the same sender to the same receiver. */
    fun isShowAnima(giftaModel: GiftAnimationModel): Boolean

    fun isBusy(): Boolean

    fun clear()
}
