/*
 * The share and login targets; IcedShare sends QQ to QQHandler and both others to WxHandler.
 */
package com.quararen.lib_multi_share

enum class PlatformType {
    WEIXIN, WEIXIN_MONMENT, QQ
}
