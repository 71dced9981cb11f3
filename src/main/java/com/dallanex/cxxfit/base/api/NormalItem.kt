/*
 * Gson payload holding one optional string read from the JSON key any.
 */
package com.dallanex.cxxfit.base.api

import com.google.gson.annotations.SerializedName

data class NormalItem(
    @SerializedName("any")
    val any: String?
)
