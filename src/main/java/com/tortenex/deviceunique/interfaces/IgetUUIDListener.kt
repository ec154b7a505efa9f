package com.tortenex.deviceunique.interfaces

/**
 * Receives the device id found or made by OAIDHelper.
 */
fun interface IgetUUIDListener {
    fun returnUUID(uuid: String)
}
