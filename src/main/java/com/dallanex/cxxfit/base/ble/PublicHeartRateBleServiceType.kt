/*
 * Describes the standard heart-rate service so the BLE layer can recognise it and create a
 * PublicHeartRateBleService for a peripheral. Two characteristics are declared under that service:
 * the notifying measurement characteristic and one with read, write and notify all off.
 */
package com.dallanex.cxxfit.base.ble

class PublicHeartRateBleServiceType: BleServiceType{

    override var isValid: Boolean = false

    override fun createBleService(blePeripheral: BlePeripheral): BleService {
        val bleService = PublicHeartRateBleService(services)
        bleService.setup(blePeripheral)
        return bleService
    }
    override val characteristicItems: List<CharacteristicItem> =
        listOf(
            CharacteristicItem(
                serviceUuid = publicHeartServiceUuid,
                characteristicUuid = publicHeartNotifyUuid,
                canRead = false,
                canWrite = false,
                canNotify = true,
                mtu = 20
            ),
            CharacteristicItem(
                serviceUuid = publicHeartServiceUuid,
                characteristicUuid = "00002a38-0000-1000-8000-00805f9b34fb",
                canRead = false,
                canWrite = false,
                canNotify = false,
                mtu = 20
            ),
        )

    override val identifierKey: String = "PublicHeartRateBleServiceType"

    override val services: List<String> = listOf(publicHeartServiceUuid)


    companion object{
        const val publicHeartServiceUuid = "0000180d-0000-1000-8000-00805f9b34fb"
        // PublicHeartRateBleService filters incoming data on this UUID, so changing it changes
        // what that class parses.
        const val publicHeartNotifyUuid = "00002a37-0000-1000-8000-00805f9b34fb"
    }
}
