/*
 * Gson-mapped pair of a url and its fullurl form, both nullable.
 */
package com.dallanex.cxxfit.base.api

import com.google.gson.annotations.SerializedName

data class FileUrlData(
    @SerializedName("url")
    val url: String?,
    @SerializedName("fullurl")
    val fullurl: String?,
)
