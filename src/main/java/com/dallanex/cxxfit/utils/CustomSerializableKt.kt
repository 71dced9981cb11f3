/*
 * Saves any value as a JSON string in the shared MMKV store under a key, and reads it back as the
 * class given by the caller.
 */
package com.dallanex.cxxfit.utils

import android.util.Log

fun <T> T.saveObjectForKey(key: String, isAsync: Boolean = false) {
    val json = CustomSerializable.gson.toJson(this)
    val result = CustomSerializable.kv.putString(key, json)
    // A false commit result only logs the key; the value is not retried and no error reaches the
    // caller.
    if (!result.commit()) {
        Log.i("saveObjectForKey", "写入数据失败！saveObjectForKey: $key")
    }
}

fun <T : Any> getObjectFromKey(key: String, cls: Class<T>): T? {
    // A missing key returns null before any parsing, and a JSON that fails to parse is logged and
    // also gives null.
    val json = CustomSerializable.kv.getString(key, null) ?: return null
    return try {
        CustomSerializable.gson.fromJson<T>(json, cls)
    } catch (e: Exception) {
        e.printStackTrace()
        Log.i("saveObjectForKey", "getObjectFromKey: $key $e")
        null
    }
}
