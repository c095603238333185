/*
 * Converts amounts between integer base units held in geth BigInt and decimal BigDecimal values by
 * shifting the decimal point, 18 places for ether and 9 for gwei. Hex inputs have their first two
 * characters stripped and are parsed in base 16. Every downward conversion goes through get.
 */
package com.drataro.mch.util

import org.ethereum.geth.BigInt
import org.ethereum.geth.Geth
import java.math.BigDecimal
import java.math.RoundingMode

object GethBigInt {
    fun get(value: BigInt, decimal: Int): BigDecimal {
        // Shifts the value down by decimal places: 1500000000000000000 with 18 gives 1.5.
        return BigDecimal(value.getString(10)).scaleByPowerOfTen(-decimal)
    }

    fun getLong(string: String): Long {
        val value = Geth.newBigInt(0)
        value.setString(string.substring(2), 16)
        return value.int64
    }

    fun getEtherFromHexString(hexString: String): BigDecimal {
        val value = Geth.newBigInt(0)
        value.setString(hexString.drop(2), 16)
        return get(value, 18)
    }

    fun getEtherFromBigInt(value: BigInt): BigDecimal {
        return get(value, 18)
    }

    fun getGwei(string: String): BigDecimal {
        val value = Geth.newBigInt(0)
        value.setString(string.substring(2), 16)
        return get(value, 9)
    }

    fun getEther(value: BigDecimal, decimal: Int): BigDecimal {
        val bigInt = Geth.newBigInt(0)
        // Scales up, rounds to a whole number, then reads the result as wei: 2 with decimal 9
        // gives 2000000000, which is returned as 0.000000002.
        bigInt.setString(value.scaleByPowerOfTen(decimal).setScale(0, RoundingMode.HALF_UP).toString(), 10)
        return get(bigInt, 18)
    }

    /**
     * 将decimal表示的数字转换成BigInt
     *
     * @param value 精确表示的数字
     * @param decimal 精度，将精确表示的倍增
     * @return 精确表示的数字的BigInt表示
     */
    fun convertToBigInt(value: String, decimal: Int): BigInt {
        val bigInt = BigInt(0)
        // setScale(0) leaves no exponent, so toString gives plain digits for base 10. For example,
        // 0.1 with 18 gives 100000000000000000, and 1.5 with 0 rounds half up to 2.
        bigInt.setString(BigDecimal(value).scaleByPowerOfTen(decimal).setScale(0, RoundingMode.HALF_UP).toString(), 10)
        return bigInt
    }

    /**
     * 将decimal表示的数字转换成BigInt
     *
     * @param value 精确表示的数字
     * @param decimal 精度，将值倍增
     * @return 精确表示的数字的BigInt表示
     */
    fun convertToBigInt(value: BigDecimal, decimal: Int): BigInt {
        val bigInt = Geth.newBigInt(0)
        bigInt.setString(value.scaleByPowerOfTen(decimal).setScale(0, RoundingMode.HALF_UP).toString(), 10)
        return bigInt
    }

    fun convertGweiToBigInt(gwei: String): BigInt {
        return convertToBigInt(gwei, 9)
    }

    fun convertGweiToBigInt(gwei: BigDecimal): BigInt {
        return convertToBigInt(gwei, 9)
    }

    fun convertEtherToBigInt(ether: BigDecimal): BigInt {
        return convertToBigInt(ether, 18)
    }
}
