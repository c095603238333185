/*
 * Declares an empty interface; implementing it requires no methods at all.
 */
package com.drataro.mch.ui.view

interface ITransactionFgView
