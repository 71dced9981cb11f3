/*
 * Reply wrapper pairing a status code, message and time with DeviceInfoItem entries.
 */
package com.dallanex.cxxfit.base.api

data class DeviceInfoResult(
    var data: List<DeviceInfoItem>?=null,
    var code: Int?=null,
    var msg: String?=null,
    var time: String?=null
) {
}
