/*
 * Describes a kind of BLE service with its UUIDs and characteristics, and builds its BleService;
 * bleServiceList gives the known types.
 */
package com.dallanex.cxxfit.base.ble

interface BleServiceType {
    fun createBleService(blePeripheral: BlePeripheral): BleService

    val identifierKey: String
    val services: List<String>

    val characteristicItems: List<CharacteristicItem>

    var isValid: Boolean

    companion object {
        /**
         * This is a getter, so each read builds new instances.
         */
        val bleServiceList: List<BleServiceType> get() = listOf(
            PublicHeartRateBleServiceType(),
            PublicElectricBleServiceType(),
            HeartRateBeltBleServiceType(),
            PublicInformationBleServiceType()
        )

    }
}
