/*
 * Generic server response envelope with a nullable status code, message and typed data payload.
 */
package com.dallanex.cxxfit.base.api

import com.google.gson.annotations.SerializedName

data class NormalResult<T>(
    @SerializedName("code")
    val code: Int?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("data")
    val data: T?
)
