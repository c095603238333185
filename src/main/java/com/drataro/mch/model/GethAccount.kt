/*
 * Holds a named account address with default and backup flags, and signs transactions or prefixed
 * messages through GethUtil, returning 0x-prefixed hex strings.
 */
package com.drataro.mch.model

import com.drataro.mch.util.GethUtil
import org.ethereum.geth.Transaction

data class GethAccount (
        var name: String,
        var address: String, //0x...
        var default: Boolean = false,

        //设备成功把私钥备份到用户设备
        var backup: Boolean = false
) {
        //最后一次查询缓存(或网络)的时间戳
        var lastSearchTime : Long = 0

        @Throws(Exception::class)
        fun sign(gethTx: Transaction, password: String): String {
                // The signed transaction is RLP-encoded before hex conversion; a null result from
                // sign throws NullPointerException.
                return "0x" + GethUtil.bytesToHex(GethUtil.sign(this, gethTx, password)!!.encodeRLP())
        }

        @Throws(Exception::class)
        fun signMessage(data: ByteArray, password: String): String {
                // The header ends with the data's byte count in decimal, so 32 bytes of data give
                // a header ending in 32.
                val header = "\u0019Ethereum Signed Message:\n${data.size}"
                val message = header.toByteArray() + data
                return "0x" + GethUtil.bytesToHex(GethUtil.sign(this, message, password))
        }
}
