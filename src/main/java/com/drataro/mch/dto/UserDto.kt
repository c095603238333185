/*
 * Mutable user record whose toMap flattens accounts into one comma-joined string field.
 */
package com.drataro.mch.dto

data class UserDto(
        var uuid: String,
        var local: String,
        var device: String,
        var accounts: List<Map<String, String>>) {

    fun toMap():Map<String, String>{
        val addresses = accounts.map {
            // Takes each map's first value in iteration order; an empty map throws
            // NoSuchElementException.
            it.values.first()
        }.joinToString(",")

        return mapOf("uuid" to uuid, "local" to local, "device" to device, "accounts" to addresses)

    }
}
