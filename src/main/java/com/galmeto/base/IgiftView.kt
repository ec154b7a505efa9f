package com.galmeto.base

import com.galmeto.base.bean.GiftAnimationModel

/**
 * A gift card the animation queue hands gifts to: it is asked whether it is free, whether it is
 * already showing the same gift (so the count adds up), and is given the next gift.
 */
interface IgiftView {
    fun isBusy(): Boolean

    fun isShowAnima(giftaModel: GiftAnimationModel): Boolean

    fun onNewAnimaArrive(giftaModel: GiftAnimationModel)

    fun clear()
}
