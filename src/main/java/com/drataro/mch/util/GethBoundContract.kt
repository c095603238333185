/*
 * Builds ERC20 calls with web3j's ABI encoder and runs them through the geth bindings. transfer
 * encodes transfer(address,uint256) into the data of a transaction sent to the token contract,
 * then signs it with the keystore account of from. getBalance encodes balanceOf, runs it as a
 * read-only call on GethUtil.client and decodes the uint256 it returns. Amounts move between
 * geth's BigInt and Java's BigInteger as base-10 strings, because the two types share nothing
 * else.
 */
package com.drataro.mch.util

import com.drataro.mch.db.TokenMasterData
import com.drataro.mch.model.GethAccount

import java.math.BigDecimal
import java.math.BigInteger

import org.ethereum.geth.BigInt
import org.ethereum.geth.CallMsg
import org.ethereum.geth.Geth
import org.ethereum.geth.Transaction
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.FunctionReturnDecoder
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.generated.Uint256

/**
 * Calls to an ERC20 token contract.
 */
object GethBoundContract {

    /**
     * The contract's transfer(to, value), as a transaction to the token address signed by from.
     */
    fun transfer(
        tokenAddress: String,
        from: GethAccount,
        to: String,
        value: BigInt,
        gasLimit: Long,
        gasPrice: BigInt,
        nonce: Long,
        password: String
    ): Transaction {
        // The amount goes into the call through its decimal string.
        val function = Function(
            "transfer",
            listOf<Type<*>>(org.web3j.abi.datatypes.Address(to), Uint256(BigInteger(value.getString(10)))),
            emptyList()
        )
        val data = GethUtil.hexStringToBytes(FunctionEncoder.encode(function))
        // The value in wei is 0. The token amount travels only in data, and the transaction goes
        // to the token address, not to `to`.
        val tx = Geth.newTransaction(nonce, Geth.newAddressFromHex(tokenAddress), BigInt(0), gasLimit, gasPrice, data)
        // An address with no keystore account throws here, before anything is signed.
        val account = GethUtil.getAccount(from.address) ?: throw Exception("unknown account")
        return TransactionSigner(account, password).sign(account.address, tx)
    }

    /**
     * The contract's balanceOf(address), scaled by the token's decimals.
     */
    fun getBalance(token: TokenMasterData, address: String): BigDecimal {
        val function = Function(
            "balanceOf",
            listOf<Type<*>>(org.web3j.abi.datatypes.Address(address)),
            listOf<TypeReference<*>>(object : TypeReference<Uint256>() {})
        )
        val msg = CallMsg()
        msg.setTo(Geth.newAddressFromHex(token.address))
        msg.setData(GethUtil.hexStringToBytes(FunctionEncoder.encode(function)))
        // A block number of -1 asks for the call against the latest state.
        val output = GethUtil.client.callContract(GethUtil.context(), msg, -1)
        // decode takes the output as hex. first() is the single declared uint256, and an empty
        // decoding would throw NoSuchElementException there.
        val result = FunctionReturnDecoder.decode(GethUtil.bytesToHex(output), function.outputParameters)
        val balance = Geth.newBigInt(0)
        balance.setString((result.first().value as BigInteger).toString(), 10)
        // The raw integer is handed on unscaled. Scaling happens only in GethBigInt.get.
        return GethBigInt.get(balance, token.decimals)
    }
}
