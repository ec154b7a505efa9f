package com.quararen.base.config

import com.galmeto.base.utils.TCUtils

/**
 * The voice-room side's view of the environment: the IM id prefix of the current environment and
 * the web pages' host (new_main).
 */
class EnvironmentConfig private constructor() {
    class Environment(val prefix: String)
    class UrlConfig(val new_main: String)

    /**
     * The app-wide IM group, the diamonds a pinned world-chat line costs (the server's price) and
     * the prize price from which a smash-egg win gets the top banner.
     */
    class ImDevelopBean(val imBigGroupID: String, val headline_cost: Int, val egg_floating_screen_cost: Int)

    val urlConfig = UrlConfig(com.galmeto.base.env.EnvironmentConfig.HOST_WEB_URL)

    val curEnvironment = Environment(TCUtils.addImPrefix(""))
    val imConfig get() = curEnvironment

    val imDevelopBean = ImDevelopBean(com.galmeto.base.env.EnvironmentConfig.IMSDK_BIGGROUDID, 100, 1000)
    val appConfig get() = imDevelopBean

    companion object {
        private val instance = EnvironmentConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
