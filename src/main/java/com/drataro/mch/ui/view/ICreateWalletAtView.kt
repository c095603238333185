/*
 * Declares an empty interface, so implementers gain only this type.
 */
package com.drataro.mch.ui.view

interface ICreateWalletAtView
