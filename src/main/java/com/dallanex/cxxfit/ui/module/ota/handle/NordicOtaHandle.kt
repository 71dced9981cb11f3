/*
 * Runs a firmware update through the mcumgr library over the BLE device behind a given GATT
 * connection. setupData only stores the package bytes, so it must be called before start. start
 * then builds a transport and a FirmwareUpgradeManager that reports back to this object. It picks
 * either the package's envelope or its binaries as the image set and begins the upload. The
 * manager's callbacks are turned into OtaStatus values on one subject, and onDestroy cancels the
 * manager and releases the transport.
 */
package com.dallanex.cxxfit.ui.module.ota.handle

import android.bluetooth.BluetoothGatt
import android.util.Log

import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.ui.module.heartrate.ZipPackage
import com.dallanex.cxxfit.ui.module.ota.OtaHandle
import com.dallanex.cxxfit.ui.module.ota.OtaStatus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.runtime.mcumgr.McuMgrTransport
import io.runtime.mcumgr.ble.McuMgrBleTransport
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback
import io.runtime.mcumgr.dfu.FirmwareUpgradeController
import io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager
import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet
import io.runtime.mcumgr.exception.McuMgrException

class NordicOtaHandle : OtaHandle,
    FirmwareUpgradeCallback<FirmwareUpgradeManager.State>{

    /**
     * A PublishSubject does not replay, so subscribers only see statuses emitted after they
     * subscribe.
     */
    private val statusSubject: PublishSubject<OtaStatus> = PublishSubject.create()
    /**
     * Set only in onUpgradeStarted, so a stop before that point cancels nothing but still emits
     * Failed.
     */
    private var controller: FirmwareUpgradeController? = null
    private var data: ByteArray? = null
    private var transport: McuMgrTransport? = null
    private var manager: FirmwareUpgradeManager? = null

    /**
     * The address and name are ignored here, because start takes the device from the GATT
     * connection.
     */
    override fun setupData(data: ByteArray, deviceAddress: String, deviceName: String?) {
        this.data = data
    }

    override fun start(gatt: BluetoothGatt) {
        // With no application, start does nothing and emits no status.
        GlobalDataConfig.application?.let { application ->
            transport = McuMgrBleTransport(application, gatt.device)
            manager = FirmwareUpgradeManager(transport!!, this)

            val settings = FirmwareUpgradeManager.Settings.Builder().build()

            // The mode is set before start so that it applies to the upgrade about to begin.
            manager?.setMode(FirmwareUpgradeManager.Mode.CONFIRM_ONLY);

            // If setupData was never called, the transport and manager exist but no upgrade starts
            // and no status is emitted.
            data?.let { data ->
                try {
                    val zp = ZipPackage(data)
                    val envelope = zp.suitEnvelope
                    // A package without an envelope is sent as its list of binaries; otherwise the
                    // single envelope is wrapped in a new ImageSet.
                    if (envelope == null) {
                        val images = zp.binaries
                        manager?.start(images, settings)

                        Log.i("OTA", "start....envelope = null")
                    } else {
                        val imageSet = ImageSet().add(envelope)

                        manager?.start(imageSet, settings)

                        Log.i("OTA", "start....envelope")
                    }
                } catch (e: Exception) {
                    Log.e("OTA", "start....error: ${e.message}")
                    statusSubject.onNext(
                        OtaStatus.Failed(e.message ?: "")
                    )
                }
                Log.i("OTA", "start....")
            }
        }
    }

    override fun stop() {
        controller?.cancel()
        statusSubject.onNext(
            OtaStatus.Failed("Canceled")
        )
    }

    override val statusObservable: Observable<OtaStatus> = statusSubject

    /**
     * Either field may still be null if start never ran; the safe calls then skip them.
     */
    override fun onDestroy() {
        manager?.cancel()
        transport?.release()
    }

    override fun onUpgradeStarted(controller: FirmwareUpgradeController) {
        Log.i("OTA", "onUpgradeStarted")
        this.controller = controller
        statusSubject.onNext(OtaStatus.Started)
    }

    override fun onStateChanged(
        previousState: FirmwareUpgradeManager.State,
        newState: FirmwareUpgradeManager.State
    ) {
        Log.i("OTA", "onStateChanged: $newState")
    }

    override fun onUpgradeCompleted() {
        Log.i("OTA", "onUpgradeCompleted")
        statusSubject.onNext(OtaStatus.Success)
    }

    override fun onUpgradeFailed(
        state: FirmwareUpgradeManager.State?, error: McuMgrException?
    ) {
        // A null error becomes an empty failure message.
        Log.i("OTA", "onUpgradeFailed: ${error?.message}")
        statusSubject.onNext(OtaStatus.Failed(error?.message ?: ""))
    }

    override fun onUpgradeCanceled(state: FirmwareUpgradeManager.State?) {
        Log.i("OTA", "onUpgradeCanceled")
        // Reported exactly as stop reports a cancel, so subscribers cannot tell the two apart.
        statusSubject.onNext(
            OtaStatus.Failed("Canceled")
        )
    }

    /**
     * Emits the fraction sent, for example 51200 of 204800 bytes gives 0.25; Float division means
     * a zero imageSize yields Infinity or NaN, not an exception.
     */
    override fun onUploadProgressChanged(bytesSent: Int, imageSize: Int, timestamp: Long) {
        statusSubject.onNext(
            OtaStatus.Updating(bytesSent.toFloat() / imageSize)
        )
    }
}
