/*
 * Immutable holder for one token's address, identifiers, name, symbol, decimals and timestamps.
 */
package com.drataro.mch.dto

data class TokenDto(
        val address: String,
        val uid: String,
        val name: String,
        val symbol: String,
        val decimals:Int,
        val CreatedAt:String,
        val UpdatedAt:String
)
