/*
 * Declares a single yes/no check that an implementer runs on its own value.
 */
package com.dallanex.cxxfit.config

interface VerifyInputAble {
    fun verify(): Boolean
}
