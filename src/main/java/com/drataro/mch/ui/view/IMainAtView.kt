/*
 * Declares an empty interface; the braces enclose no members at all.
 */
package com.drataro.mch.ui.view

interface IMainAtView{}
