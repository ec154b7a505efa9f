package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galmeto.base.bean.GiftModel

/** Shared by the gift panel and its pages (activity scope): the gift picked on a page. */
class GiftViewModel : ViewModel() {
    val giftLiveData: MutableLiveData<GiftModel> by lazy { MutableLiveData<GiftModel>() }
}
