package com.tortenex.deviceunique.utils

import android.content.Context
import java.io.File

/**
 * Keeps the device id in a file of the app's files folder, so the next start finds it.
 */
object FileUtil {
    private const val FILE_NAME = "device_uuid"

    /**
     * The stored id, or "" when none is stored. The id was salted when it was made, so [salt]
     * only names which id the caller asks for.
     */
    @JvmStatic
    fun getUUID(context: Context?, salt: String): String {
        val file = File(context?.filesDir ?: return "", FILE_NAME)
        return if (file.exists()) file.readText() else ""
    }

    /**
     * Stores a non-empty [uuid] and returns it.
     */
    @JvmStatic
    fun saveUUID(context: Context?, uuid: String): String {
        if (context != null && uuid.isNotEmpty()) File(context.filesDir, FILE_NAME).writeText(uuid)
        return uuid
    }
}
