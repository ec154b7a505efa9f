package com.galmeto.base.utils

/** A count for display: whole below 10000, then in 万 (ten thousands) or 亿 with one decimal. */
fun numberFormat(num: Number): String {
    val value = num.toDouble()
    return when {
        value >= 100000000 -> "%.1f亿".format(value / 100000000)
        value >= 10000 -> "%.1f万".format(value / 10000)
        else -> value.toLong().toString()
    }
}

fun numberFormat(num: String): String = numberFormat(num.toDouble())
