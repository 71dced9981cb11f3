/*
 * Declares a read-only BLE service profile with one service UUID and six characteristics under it,
 * each marked readable but not writable or notifying, with an mtu of 20. The characteristic
 * entries and the services list both point at the same service constant. createBleService passes
 * that services list to a new PublicInformationBleService and calls setup with the peripheral
 * before returning it, so callers get a service already bound to that peripheral.
 */
package com.dallanex.cxxfit.base.ble

class PublicInformationBleServiceType : BleServiceType {

    companion object {
        const val publicInformationUuid = "0000180a-0000-1000-8000-00805f9b34fb"
        const val publicReadUuid1 = "00002a29-0000-1000-8000-00805f9b34fb"
        const val publicReadUuid2 = "00002a24-0000-1000-8000-00805f9b34fb"
        const val publicReadUuid3 = "00002a25-0000-1000-8000-00805f9b34fb"
        const val publicReadUuid4 = "00002a27-0000-1000-8000-00805f9b34fb"
        const val publicReadUuid5 = "00002a26-0000-1000-8000-00805f9b34fb"
        const val publicReadUuid6 = "00002a28-0000-1000-8000-00805f9b34fb"
    }

    /**
     * Required by the interface; this class never sets or reads it, so it stays false until
     * outside code changes it.
     */
    override var isValid = false

    override val characteristicItems: List<CharacteristicItem> = listOf(
        CharacteristicItem(publicInformationUuid, publicReadUuid1, canRead = true, canWrite = false, canNotify = false, mtu = 20),
        CharacteristicItem(publicInformationUuid, publicReadUuid2, canRead = true, canWrite = false, canNotify = false, mtu = 20),
        CharacteristicItem(publicInformationUuid, publicReadUuid3, canRead = true, canWrite = false, canNotify = false, mtu = 20),
        CharacteristicItem(publicInformationUuid, publicReadUuid4, canRead = true, canWrite = false, canNotify = false, mtu = 20),
        CharacteristicItem(publicInformationUuid, publicReadUuid5, canRead = true, canWrite = false, canNotify = false, mtu = 20),
        CharacteristicItem(publicInformationUuid, publicReadUuid6, canRead = true, canWrite = false, canNotify = false, mtu = 20),
    )

    override val services: List<String> = listOf(
        publicInformationUuid
    )

    /**
     * Fixed key that matches the class's simple name.
     */
    override val identifierKey: String = "PublicInformationBleServiceType"

    /**
     * Builds a new service instance on every call, so two calls for one peripheral yield two
     * separate services.
     */
    override fun createBleService(blePeripheral: BlePeripheral): BleService {
        return PublicInformationBleService(services).also {
            it.setup(blePeripheral)
        }
    }

}
