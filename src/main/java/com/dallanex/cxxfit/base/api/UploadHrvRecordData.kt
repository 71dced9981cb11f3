/*
 * Wraps an optional list of HRV records under one data property.
 */
package com.dallanex.cxxfit.base.api

data class UploadHrvRecordData(
    val data: List<NetHrvRecordItem>? = null
)
