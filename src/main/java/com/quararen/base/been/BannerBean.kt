package com.quararen.base.been

/** Answer of the voice room's BannerBean request. */
class BannerBean
