/*
 * Holds one shared Gson instance and the default MMKV store used by the key-value serialization
 * helpers.
 */
package com.dallanex.cxxfit.utils

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

internal object CustomSerializable {
    val gson = Gson()
    val kv: MMKV = MMKV.defaultMMKV()
}
