/*
 * Describes the standard battery service so the BLE layer can recognise it and create a
 * PublicElectricBleService for a peripheral. One characteristic is declared, readable and
 * notifiable with an mtu of 20, and services lists the single service UUID handed to each created
 * instance.
 */
package com.dallanex.cxxfit.base.ble

class PublicElectricBleServiceType: BleServiceType{

    override var isValid: Boolean = false

    override fun createBleService(blePeripheral: BlePeripheral): BleService {
        // services is already set when this runs, since property initialisers finish during
        // construction.
        val bleService = PublicElectricBleService(services)
        bleService.setup(blePeripheral)
        return bleService
    }
    override val characteristicItems: List<CharacteristicItem> =
        listOf(
            CharacteristicItem(
                serviceUuid = publicElectricServieUuid,
                characteristicUuid = publicElectricCharUuid,
                canRead = true,
                canWrite = false,
                canNotify = true,
                mtu = 20))
    override val identifierKey: String = "PublicElectricBleServiceType"

    override val services: List<String> = listOf(publicElectricServieUuid)

    companion object{
        const val publicElectricServieUuid = "0000180f-0000-1000-8000-00805f9b34fb"
        const val publicElectricCharUuid = "00002a19-0000-1000-8000-00805f9b34fb"
    }
}
