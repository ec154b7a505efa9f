/*
 * Builds each lottery SVGA address from one pattern under the static host's svga folder, so adding
 * an animation needs only its file name.
 */
package com.galmeto.base.env

/**
 * The SVGA animations of the goddess lottery, served from the static host.
 */
object SvgaUrlConfig {
    /**
     * For example, "count_time" gives EnvironmentConfig.STATIC followed by
     * "/svga/count_time.svga".
     */
    private fun svga(name: String) = "${EnvironmentConfig.STATIC}/svga/$name.svga"

    /**
     * These are getters, not stored values, so each read uses whatever STATIC holds at that
     * moment.
     */
    val countTimeUrl: String get() = svga("count_time")
    val kissGoddessCharmUrl: String get() = svga("kiss_goddess_charm")
    val kissGoddessLuckUrl: String get() = svga("kiss_goddess_luck")
    val kissGoddessTalentUrl: String get() = svga("kiss_goddess_talent")
    val kissGoddessGoodUrl: String get() = svga("kiss_goddess_good")
    val bigGoddessCharmUrl: String get() = svga("big_goddess_charm")
    val bigGoddessLuckUrl: String get() = svga("big_goddess_luck")
    val bigGoddessTalentUrl: String get() = svga("big_goddess_talent")
    val bigGoddessGoodUrl: String get() = svga("big_goddess_good")
}
