package com.galmeto.base.utils

/** A number (or numeric text) for display: whole units, "1.2万" from 10000 up. */
fun numberFormat(num: Any): String = Utility.numformat(num.toString())
