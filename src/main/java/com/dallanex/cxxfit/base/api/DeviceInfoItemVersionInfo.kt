/*
 * Nullable record of a device file with its id, version and crc code.
 */
package com.dallanex.cxxfit.base.api

data class DeviceInfoItemVersionInfo(
    var id: Int?=null,
    var device_file:String?=null,
    //crc
    var crc_code : String?=null,
    var version: String?=null
) {
}
