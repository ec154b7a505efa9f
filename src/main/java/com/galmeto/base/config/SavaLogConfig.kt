package com.galmeto.base.config

import com.galmeto.base.BuildConfig
import com.quararen.logger.LogConfig

/**
 * The app's log settings: logs are written in debug builds only.
 */
class SavaLogConfig : LogConfig() {
    override fun isLoggable(): Boolean = BuildConfig.DEBUG
}
