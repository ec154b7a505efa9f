package com.galmeto.base.constants

/**
 * Preference file names and keys. Config names the same file and uuid key as
 * com.quararen.base.cons.SPConstant.Config, which the launcher writes the device uuid through.
 */
object SPConstant {

    object Config {
        val spName = com.quararen.base.cons.SPConstant.Config.serverConfigName
        val UUID = com.quararen.base.cons.SPConstant.Config.uuid
    }

    object User {
        const val spName = "galmeto:user"
        const val KEY_USER_INFO = "KEY_USER_INFO"
        const val KEY_USER_LOGIN_MODEL = "KEY_USER_LOGIN_MODEL"
    }
}
