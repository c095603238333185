/*
 * Pairs a name with a read-only selected flag that defaults to false.
 */
package com.drataro.mch.ui.model

class CommonItem(val name: String, val selected: Boolean = false)
