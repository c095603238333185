/*
 * Declares an empty interface with no members for implementers to provide.
 */
package com.drataro.mch.ui.view

interface ICommonAtView
