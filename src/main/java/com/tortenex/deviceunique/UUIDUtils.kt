package com.tortenex.deviceunique

import android.content.Context
import com.tortenex.deviceunique.utils.Encryption
import com.tortenex.deviceunique.utils.FileUtil
import java.util.UUID

object UUIDUtils {

    /**
     * Makes a new id, md5(random UUID + salt), and stores it through FileUtil so later starts
     * reuse it.
     */
    @JvmStatic
    fun getUniqueID(context: Context?, salt: String): String {
        return FileUtil.saveUUID(context, Encryption.md5(UUID.randomUUID().toString() + salt))
    }

    /**
     * How many times [part] occurs in [text], without overlaps. An OAID that is mostly zeros
     * (tracking switched off) scores high.
     */
    @JvmStatic
    fun matchScore(text: String, part: String): Int {
        if (part.isEmpty()) return 0
        var count = 0
        var index = text.indexOf(part)
        while (index >= 0) {
            count++
            index = text.indexOf(part, index + part.length)
        }
        return count
    }
}
