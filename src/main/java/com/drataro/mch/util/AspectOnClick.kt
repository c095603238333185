/*
 * Declares an empty class with no members, state or behavior.
 */
package com.drataro.mch.util

class AspectOnClick
