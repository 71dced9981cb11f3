/*
 * Parses a string of hex characters in the constructor and fills the device fields from it. This
 * happens only when the string is longer than 19 characters and characters 4 to 10 match a fixed
 * marker. The byte after the marker then picks a short or a long layout, and otherwise every
 * property keeps its default.
 */
package com.dallanex.cxxfit.base.ble

class CXXDeviceItem(val info: String) {
    var type: Int = -1
    var softwareVersion: String = ""
    var hr: Int? = null
    var battery: Int? = null
    var productId: String? = null
    var steps: Int = 0
    var radioVersion: Int = 0

    init {
        if (info.length > 19) {
            if (info.substring(4, 10) == "435858") {
                // Short payload: type, heart rate, battery, steps
                if (info.substring(10, 12).toIntOrNull(16) ?: 0 == 1) {
                    type = info.substring(12, 14).toIntOrNull(16) ?: -1
                    hr = info.substring(14, 16).toIntOrNull(16)
                    battery = info.substring(16, 18).toIntOrNull(16)
                    // Steps come from a single hex byte, so they range from 0 to 255.
                    steps = info.substring(18, 20).toIntOrNull(16) ?: 0
                } else if (info.length > 40) {
                    // Long payload: radio version, type, product id, software version, heart rate, battery
                    type = info.substring(12, 14).toIntOrNull(16) ?: -1
                    productId = info.substring(14, 18)
                    radioVersion = info.substring(10, 12).toIntOrNull(16) ?: 0
                    // Read as decimal, not hex, so "0123" gives 123 and then "1.2.3"; 12 pads to
                    // "012" and gives "0.1.2".
                    val versionNum = info.substring(18, 22).toIntOrNull() ?: 0
                    val verStr = "%03d".format(versionNum)
                    softwareVersion =
                        "${verStr.substring(0, 1)}.${verStr.substring(1, 2)}.${
                            verStr.substring(
                                2,
                                3
                            )
                        }"
                    hr = info.substring(22, 24).toIntOrNull(16)
                    battery = info.substring(24, 26).toIntOrNull(16)
                }
            }
        }
    }
}
