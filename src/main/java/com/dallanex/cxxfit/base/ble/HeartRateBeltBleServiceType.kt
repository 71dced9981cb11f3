/*
 * Declares a heart-rate belt BLE service type that accepts either of two GATT services. Each
 * service offers one notify-only and one write-only characteristic, all with an MTU of 20.
 * createBleService builds a HeartRateBeltBleService from both service UUIDs and sets it up on the
 * given peripheral before returning it.
 */
package com.dallanex.cxxfit.base.ble

class HeartRateBeltBleServiceType: BleServiceType {
    companion object {
        const val heartRateBeltWriteUuid = "f000efe1-0451-4000-0000-00000000b000"
        const val heartRateBeltNotifyUuid = "f000efe3-0451-4000-0000-00000000b000"
        const val heartRateBeltServiceUuid = "f000efe0-0451-4000-0000-00000000b000"

        const val heartRateBeltWriteUuid1 = "16cdb6c3-277a-0553-a4fd-cc7a6bb16428"
        const val heartRateBeltNotifyUuid1 = "16cdb6c1-277a-0553-a4fd-cc7a6bb16428"
        const val heartRateBeltServiceUuid1 = "16cdb6c0-277a-0553-a4fd-cc7a6bb16428"
    }

    override var isValid: Boolean = false

    /**
     * Listed in pairs, one pair for each service, with notify before write; canRead is false for
     * all four.
     */
    override val characteristicItems: List<CharacteristicItem>
        = listOf(
        CharacteristicItem(serviceUuid = heartRateBeltServiceUuid, characteristicUuid = heartRateBeltNotifyUuid, canRead = false, canWrite = false, canNotify = true, mtu = 20),
        CharacteristicItem(serviceUuid = heartRateBeltServiceUuid, characteristicUuid = heartRateBeltWriteUuid, canRead = false, canWrite = true, canNotify = false, mtu = 20),

        CharacteristicItem(serviceUuid = heartRateBeltServiceUuid1, characteristicUuid = heartRateBeltNotifyUuid1, canRead = false, canWrite = false, canNotify = true, mtu = 20),
        CharacteristicItem(serviceUuid = heartRateBeltServiceUuid1, characteristicUuid = heartRateBeltWriteUuid1, canRead = false, canWrite = true, canNotify = false, mtu = 20),
    )

    /**
     * Both UUIDs go to the created service, so it gets both sets of characteristics.
     */
    override val services: List<String> = listOf(heartRateBeltServiceUuid, heartRateBeltServiceUuid1)

    override val identifierKey: String = "HeartRateBeltBleServiceType"

    override fun createBleService(blePeripheral: BlePeripheral) : BleService {
        val bleService = HeartRateBeltBleService(this.services)
        // Setup runs before the return, so callers receive a service that is already tied to the
        // peripheral.
        bleService.setup(blePeripheral = blePeripheral)
        return bleService
    }
}
