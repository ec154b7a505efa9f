/*
 * Holds the store names and key names for two key-value stores: one for the logged-in user and one
 * for server configuration.
 */
package com.quararen.base.cons

object SPConstant {

    /**
     * Keys stored under userConfigName. That name is a var, so it can be changed at runtime,
     * unlike the keys.
     */
    object User {
        var userConfigName = "voiceConfig:user"

        /**
         * 登录账号
         */
        val uidKey = "uid"


        /**
         * 登录用户信息
         */
        val userInfoKey = "user_info"

        /**
         * 登录相应
         */
        val loginModelKey = "USER_LOGIN_MODEL"
    }

    /**
     * Keys stored under serverConfigName.
     */
    object Config {
        val serverConfigName = "voiceConfig:server"

        /**
         * 当前环境
         */
        val environmentKey = "KEY_ENVIRONMENT"

        /**
         * 服务器配置明细
         */
        val configKey = "config"

        val uuid = "UUID0721"

    }
}
