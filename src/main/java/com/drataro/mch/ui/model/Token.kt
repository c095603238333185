/*
 * Holds a token's address, uid, name, symbol and decimals plus a mutable selection flag, built
 * from a transfer object or a stored master record.
 */
package com.drataro.mch.ui.model

import com.drataro.mch.db.TokenMasterData
import com.drataro.mch.dto.TokenDto

data class Token(
        val address: String,
        val uid: String,
        val name: String,
        val symbol: String,
        val decimals: Int,
        var selected: Boolean = false,
        var masterData: TokenMasterData? = null
) {
    /**
     * Tokens made from a TokenDto start selected and carry no masterData.
     */
    constructor(data: TokenDto) : this(
            data.address,
            data.uid,
            data.name,
            data.symbol,
            data.decimals,
            true
    )
    /**
     * Takes the selection flag from the stored record and keeps that record in masterData.
     */
    constructor(data: TokenMasterData) : this(
            data.address,
            data.uid,
            data.name,
            data.symbol,
            data.decimals,
            data.isSelected,
            data
    )
}
