/*
 * Converts between hex text and bytes: each two input characters make one byte, and output uses
 * uppercase pairs.
 */
package com.dallanex.cxxfit.base.ble

fun String.toByteArray(): ByteArray {
    return this.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}

fun ByteArray.toHexString(): String = joinToString(separator = ""){ eachByte -> "%02X".format(eachByte)}
