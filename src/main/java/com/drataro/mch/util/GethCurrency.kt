/*
 * Lists the selectable fiat currencies, each pairing a code key with a display label.
 */
package com.drataro.mch.util

enum class GethCurrency(val key: String, val displayName: String) {
    CNY("CNY", "CNY - ￥"),
    JPY("JPY", "JPY - ￥"),
    USD("USD", "USD - $"),
    KRW("KRW", "KRW - ₩");
}
