package com.quararen.base.config

import com.galmeto.base.utils.TCUtils

/**
 * The voice-room side's view of the environment: the IM id prefix of the current environment.
 */
class EnvironmentConfig private constructor() {
    class Environment(val prefix: String)

    val curEnvironment = Environment(TCUtils.addImPrefix(""))
    val imConfig get() = curEnvironment

    companion object {
        private val instance = EnvironmentConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
