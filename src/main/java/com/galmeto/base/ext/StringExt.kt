/*
 * Extension helpers on String: toasts that fire only for non-empty text, an age in whole years
 * from a yyyy-MM-dd birth date, coin amounts shortened with 万 or 亿 units, and phone numbers masked
 * in the middle.
 */
package com.galmeto.base.ext

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.quararen.ut.AppCache
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shows nothing when the string is empty or the context is null.
 */
fun String.asToast(context: Context?) {
    checkNull {
        context?.run {
            val toast = Toast.makeText(context, this@asToast, Toast.LENGTH_SHORT)
            toast.show()
        }

    }
}

/**
 * 字符串非空时执行
 */
fun String.checkNull(call: () -> Unit) {
    if (!TextUtils.isEmpty(this)) {
        call()
    }
}

/**
 * 计算生日年龄
 *
 * yyyy-MM-dd
 */
fun String.birthDayAgeFormat(): Int {
    // parse throws ParseException when the text does not start with a yyyy-MM-dd date.
    val birthDay =
        SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.CHINA
        ).parse(this)
    val calendar = Calendar.getInstance()
    val yearNow: Int = calendar.get(Calendar.YEAR)
    val monthNow: Int = calendar.get(Calendar.MONTH)
    val dayOfMonthNow: Int = calendar.get(Calendar.DAY_OF_MONTH)

    calendar.time = birthDay
    val year: Int = calendar.get(Calendar.YEAR)
    val month: Int = calendar.get(Calendar.MONTH)
    val dayOfMonth: Int = calendar.get(Calendar.DAY_OF_MONTH)
    var age: Int = yearNow - year

    // Takes a year off when this year's birthday is still ahead: a later birth month always does,
    // and in the same month a birth day of 20 against today's 10 does too.
    if (monthNow <= month) {
        if (monthNow == month) {
            if (dayOfMonthNow < dayOfMonth) age--
        } else {
            age--
        }

    }
    return age
}


fun String.asToast() {
    this.asToast(AppCache.getContext())
}

/**
 * 金币数量格式化
 */
fun String.coinNumformat(): String {
    var quantity = this
    if (quantity.contains("万")) {
        // Keeps only the text before the first unit sign, so "12.5万" becomes "12.5" and is then
        // read as a plain number.
        quantity = quantity.split("万".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    }
    if (quantity.contains("亿")) {
        quantity = quantity.split("亿".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    }
    val value = quantity.toFloat()
    // For "250000" the value falls in the 万 range and gives "25.00万"; text that is not a number
    // throws NumberFormatException.
    return if (value >= 100000 && value < 100000000) {
        "%.2f".format(value / 10000) + "万"
    } else if (value >= 100000000) {
        "%.3f".format(value / 100000000) + "亿"
    } else {
        "%.2f".format(quantity.toFloat())
    }
}


fun String.phoneFormat(): String {
   // Needs at least 7 characters, or substring throws; "abcdefghijk" becomes "abc****hijk".
   return this.substring(0,3)+"****"+this.substring(7)
}
