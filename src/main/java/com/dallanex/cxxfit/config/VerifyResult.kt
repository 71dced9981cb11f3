/*
 * Each subclass wraps a string, and verify() tests it against that subclass's pattern; matches()
 * must cover the whole string, so surrounding spaces fail.
 */
package com.dallanex.cxxfit.config

sealed class VerifyResult: VerifyInputAble {
    data class Phone(val value: String) : VerifyResult() {
        override fun verify(): Boolean {
            val reg = "^1[3456789]\\d{9}$".toRegex()
            return reg.matches(value)
        }
    }
    data class Email(val value: String) : VerifyResult() {
        override fun verify(): Boolean {
            val reg = "^[a-z0-9A-Z_.%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z.]{2,64}\$".toRegex()
            return reg.matches(value)
        }
    }

}
