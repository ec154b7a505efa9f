package com.quararen.base.config

import com.galmeto.base.utils.TCUtils

/**
 * The voice-room side's view of the environment: the IM id prefix of the current environment and
 * the web pages' host (new_main).
 */
class EnvironmentConfig private constructor() {
    class Environment(val prefix: String)
    class UrlConfig(val new_main: String)

    val urlConfig = UrlConfig(com.galmeto.base.env.EnvironmentConfig.HOST_WEB_URL)

    val curEnvironment = Environment(TCUtils.addImPrefix(""))
    val imConfig get() = curEnvironment

    companion object {
        private val instance = EnvironmentConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
