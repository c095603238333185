/*
 * Builds image and favicon URLs from fixed hosts for tokens, dapps and sites.
 */
package com.drataro.mch.util

import com.drataro.mch.db.TokenMasterData
import com.drataro.mch.ui.model.Token

class TPNet {

    companion object {

        private const val imageHost = "https://assets.example/tokens/images/"

        private const val dappsBaseUrl = "https://assets.example/dapps/"

        fun tokenImgUrl(token: Token): String {
            // The address is lowercased so each spelling maps to one file; a null address throws.
            return "$imageHost${token.address!!.toLowerCase()}.png"
        }

        fun tokenImgUrl(token: TokenMasterData): String {
            return "$imageHost${token.address!!.toLowerCase()}.png"
        }

        fun dappsImgUrl(uid: String): String{
            return dappsBaseUrl + "logos/" + uid + ".png"
        }

        fun faviconUrl(url: String) : String {
            // The url is inserted without encoding.
            return "https://www.google.com/s2/favicons?domain=$url"
        }

    }
}
