package com.quararen.base.weigdt.banner

import com.quararen.base.been.BannerBean

/** Taps on a page of [Banner]: the banner shown on it. */
interface OnBannerListener {
    fun onBannerClick(bean: BannerBean)
}
