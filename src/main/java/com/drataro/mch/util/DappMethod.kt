/*
 * Wraps one request from a web page to sign a message, sign a transaction or publish a raw
 * transaction, and parses its parameter string once, according to the method type. The init block
 * fills exactly one of dappMessage, dappTransaction or data. The message, sign and publish members
 * then read that one field with !!, so their behaviour depends on the type given at construction.
 * sign returns a result string, or null when the account's address does not match the request's
 * sender. publish decodes raw bytes into a Geth transaction and sends it to the given URL.
 */
package com.drataro.mch.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drataro.mch.R
import com.drataro.mch.model.GethAccount
import java.math.BigDecimal
import java.nio.charset.Charset
import org.ethereum.geth.Geth
import org.ethereum.geth.Transaction
import org.web3j.crypto.StructuredDataEncoder

/**
 * The format of messageParams depends on type: a JSON object for SignTransaction, hex for
 * PublishTransaction, and hex or plain text for the message types.
 */
class DappMethod(val type: DappMethodType, val messageId: Long, messageParams: String) {
    /**
     * Non-null only for SignMessage, SignPersonalMessage and SignTypedMessage; dappTransaction is
     * non-null only for SignTransaction.
     */
    var dappMessage: DappMessage? = null
    var dappTransaction: DappTransaction? = null
    /**
     * Raw RLP-encoded transaction bytes, set only for PublishTransaction.
     */
    var data: ByteArray? = null
    /**
     * The when has no else branch, so adding a DappMethodType value forces a new label here.
     */
    val displayName: String
        get() {
            return when (type) {
                DappMethodType.SignMessage -> {
                    UIUtils.getString(R.string.SignMessage)
                }
                DappMethodType.SignPersonalMessage -> {
                    UIUtils.getString(R.string.SignPersonalMessage)
                }
                DappMethodType.SignTypedMessage -> {
                    UIUtils.getString(R.string.SignTypedMessage)
                }
                DappMethodType.SignTransaction -> {
                    UIUtils.getString(R.string.SignTransaction)
                }
                DappMethodType.PublishTransaction -> {
                    UIUtils.getString(R.string.PublishTransaction)
                }
            }
        }

    enum class DappMethodType {
        SignMessage,
        SignPersonalMessage,
        SignTypedMessage,
        SignTransaction,
        PublishTransaction
    }

    /**
     * Text shown for the request; for PublishTransaction it is the hex of the raw transaction
     * bytes.
     */
    val message: String
        get() {
            return when (type) {
                DappMethodType.SignMessage -> {
                    dappMessage!!.message
                }
                DappMethodType.SignPersonalMessage -> {
                    dappMessage!!.message
                }
                DappMethodType.SignTypedMessage -> {
                    dappMessage!!.message
                }
                DappMethodType.SignTransaction -> {
                    "Sign Transaction"
                }
                DappMethodType.PublishTransaction -> {
                    GethUtil.bytesToHex(data!!)
                }
            }
        }

    @Throws(Exception::class)
    fun sign(account: GethAccount, password: String): String? {
        when (type) {
            DappMethodType.SignMessage -> {
                return account.signMessage(
                    dappMessage!!.data,
                    password
                )
            }
            DappMethodType.SignPersonalMessage -> {
                val address = account.address
                // Case is ignored so that a mixed-case and a lowercase spelling of the same hex
                // address still match.
                if (address.equals(dappMessage!!.from, ignoreCase = true)) {
                    return account.signMessage(
                        dappMessage!!.data,
                        password
                    )
                }
            }
            DappMethodType.SignTypedMessage -> {
                val address = account.address
                if (address.equals(dappMessage!!.from, ignoreCase = true)) {
                    // EIP-712: the Keccak-256 hash of the encoded typed data, with no message prefix
                    return "0x" + GethUtil.bytesToHex(GethUtil.sign(
                        account,
                        StructuredDataEncoder(dappMessage!!.message).structuredData,
                        password
                    ))
                }
            }
            DappMethodType.SignTransaction -> {
                val address = account.address
                if (address.equals(dappTransaction!!.from, ignoreCase = true)) {
                    // Reading gethTransaction hits gasLimit!! and gasPrice!!, so a request whose
                    // JSON omitted gas or gasPrice throws here rather than being signed.
                    return account.sign(dappTransaction!!.gethTransaction, password)
                }
            }
            DappMethodType.PublishTransaction -> {
            }
        }
        return null
    }

    /**
     * Only PublishTransaction sends anything; every other type returns null without a network
     * call.
     */
    fun publish(dappUrl: String): Transaction? {
        try {
            when (type) {
                DappMethodType.PublishTransaction -> {
                    // data was decoded from hex in init; malformed RLP throws and is handled by
                    // the catch below.
                    val transaction = Geth.newTransactionFromRLP(data)
                    Log.d("dapp publish", "nonce=" + transaction.nonce)
                    Log.d("dapp publish", "gasPrice=" + transaction.gasPrice)
                    Log.d("dapp publish", "gas=" + transaction.gas)
                    GethUtil.sendTransaction(transaction, dappUrl)
                    return transaction
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            Log.e("error", "error", e)
            // The error is logged and then rethrown, so callers still see the failure.
            throw e
        }
        return null
    }

    /**
     * Parses a JSON object whose values are all strings. from and to are required, and a missing
     * one throws. value and nonce default to "0x0", while gas and gasPrice stay null when absent.
     */
    class DappTransaction(json: String) {
        var from: String
        var to: String
        var value: BigDecimal
        var gasLimit: Long?
        var gasPrice: BigDecimal?
        var nonce: Long
        var data: ByteArray
        @get:Throws(Exception::class)
        val gethTransaction: Transaction
            get() = Geth.newTransaction(
                nonce,
                Geth.newAddressFromHex(to),
                GethBigInt.convertEtherToBigInt(value),
                gasLimit!!,
                GethBigInt.convertEtherToBigInt(gasPrice!!),
                data
            )

        init {
            val type = object : TypeToken<Map<String?, String?>?>() {}.type
            val map = Gson().fromJson<Map<String, String?>>(json, type)
            // Passing the address through Geth's parser rejects malformed hex and stores Geth's
            // hex form, which sign later compares with the account address.
            from = Geth.newAddressFromHex(map["from"]!!).hex
            to = Geth.newAddressFromHex(map["to"]!!).hex
            value = GethBigInt.getEtherFromHexString(
                map["value"] ?: "0x0"
            )
            if (map["gas"] == null) {
                gasLimit = null
            } else {
                gasLimit = GethBigInt.getLong(map["gas"]!!)
            }
            if (map["gasPrice"] == null) {
                gasPrice = null
            } else {
                gasPrice = GethBigInt.getEtherFromHexString(map["gasPrice"]!!)
            }
            nonce = GethBigInt.getLong(map["nonce"] ?: "0x0")
            data = GethUtil.hexStringToBytes(map["data"])
        }
    }

    /**
     * from is always the current account's address, so the sender check in sign compares against
     * the current account, not a value sent by the page.
     */
    class DappMessage(dataString: String, type: DappMethodType) {
        var from = GethUtil.currentAccount.address
        var data: ByteArray
        var message: String

        init {
            // A "0x" prefix means hex: for example "0x6869" becomes the bytes 0x68 0x69, which
            // SignPersonalMessage shows as "hi". Any other string is taken as UTF-8 text.
            data = if (dataString.startsWith("0x")) {
                GethUtil.hexStringToBytes(dataString)
            } else {
                dataString.toByteArray(Charset.forName("utf-8"))
            }
            message = when (type) {
                DappMethodType.SignMessage -> {
                    dataString
                }
                DappMethodType.SignPersonalMessage -> {
                    String(data, Charset.forName("utf-8"))
                }
                // The raw JSON string is kept so that sign can hand it to StructuredDataEncoder.
                DappMethodType.SignTypedMessage -> {
                    dataString
                }
                else -> {
                    ""
                }
            }
            println("==============DappMessage==============")
            println("from:$from")
            println("data:" + GethUtil.bytesToHex(data))
            println("dataToMessage:" + String(data, Charset.forName("utf-8")))
            println("message:$message")
        }
    }

    /**
     * Runs after the property initializers above, and sets only the field that matches type.
     */
    init {
        when (type) {
            DappMethodType.SignMessage, DappMethodType.SignPersonalMessage, DappMethodType.SignTypedMessage -> {
                dappMessage = DappMessage(messageParams, type)
            }
            DappMethodType.SignTransaction -> {
                dappTransaction = DappTransaction(messageParams)
            }
            DappMethodType.PublishTransaction -> {
                data = GethUtil.hexStringToBytes(messageParams)
            }
        }
    }
}
