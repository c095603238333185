package com.drataro.mch.model

/**
 * One asset from the OpenSea API, with the contract it belongs to; kept as JSON (Gson) between
 * screens.
 */
data class OpenSeaAsset(
        val token_id: String,
        val image_preview_url: String,
        val image_thumbnail_url: String,
        val description: String,
        val name: String,
        val asset_contract_address: String,
        val asset_contract_name: String,
        val asset_contract_symbol: String,
        val asset_contract_image_url: String,
        val asset_contract_description: String
)
