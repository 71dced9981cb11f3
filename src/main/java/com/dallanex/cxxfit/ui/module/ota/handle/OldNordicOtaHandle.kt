/*
 * Runs a firmware update through the Nordic DFU library's background service, DfuService,
 * addressed by device address rather than by GATT connection. setupData writes the package to a
 * fixed file on a background coroutine. It then switches to the main thread to register this
 * object as the progress listener and build the initiator. start and the end of setupData can
 * happen in either order: the isSetup and needStart flags make whichever comes second launch the
 * service. Progress callbacks become OtaStatus values on one subject, and onDestroy unregisters
 * the listener.
 */
package com.dallanex.cxxfit.ui.module.ota.handle

import android.bluetooth.BluetoothGatt
import android.net.Uri
import android.util.Log

import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.ui.module.ota.OtaHandle
import com.dallanex.cxxfit.ui.module.ota.OtaStatus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

class OldNordicOtaHandle: OtaHandle, DfuProgressListener {
    /**
     * No replay: only statuses emitted after subscribing are delivered.
     */
    private val statusSubject: PublishSubject<OtaStatus> = PublishSubject.create()
    /**
     * Null until the package file is written, and startOTA does nothing while it is null.
     */
    private var starter: DfuServiceInitiator? = null
    /**
     * Set on the main thread once the initiator exists; start checks it to decide whether it can
     * launch right away.
     */
    internal var isSetup = false
    /**
     * Records a start that arrived before setup finished, so that setupData launches the service
     * when it completes.
     */
    internal var needStart = false
    /**
     * The Default dispatcher keeps the file write off the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * With no application, nothing is written and no status is emitted.
     */
    override fun setupData(data: ByteArray, deviceAddress: String, deviceName: String?) {
        GlobalDataConfig.application?.let { application ->
            coroutineScope.launch {
                val otaDir = File(application.filesDir, "share")
                // The same path is used on every call, so each package overwrites the previous
                // one.
                val otaFile = File(otaDir, "ota.zip")
                try {
                    otaDir.mkdirs()
                    // use closes the streams whether the write succeeds or throws.
                    BufferedOutputStream(
                        FileOutputStream(
                            otaFile
                        )
                    ).use { out -> out.write(data) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The failure is emitted on the main thread; isSetup stays false, so a pending
                    // start never launches.
                    withContext(Dispatchers.Main) {
                        statusSubject.onNext(OtaStatus.Failed(e.message ?: ""))
                    }
                    return@launch
                }
                // This runs only after the write succeeded, so the flags and initiator are set on
                // the main thread.
                withContext(Dispatchers.Main) {
                    isSetup = true
                    // Registered before any start, so the service's first callbacks reach this
                    // object.
                    DfuServiceListenerHelper.registerProgressListener(application, this@OldNordicOtaHandle)

                    starter = DfuServiceInitiator(deviceAddress)
                        .setDeviceName(deviceName)
                        .setZip(Uri.fromFile(otaFile))
                        .setKeepBond(false)
                    // True when start was called while the file was still being written.
                    if (this@OldNordicOtaHandle.needStart) {
                        startOTA()
                    }
                }
            }
        }
    }

    /**
     * The GATT connection is unused; the service reaches the device through the address passed to
     * setupData.
     */
    override fun start(gatt: BluetoothGatt) {
        if (isSetup) {
            startOTA()
        } else {
            // Started later, once setupData has prepared the initiator
            needStart = true
        }
    }

    /**
     * Neither cancels a running update nor emits a status.
     */
    override fun stop() {

    }

    /**
     * Launches DfuService so that its notification opens NotificationActivity; it does nothing
     * before setup or without an application.
     */
    fun startOTA() {
        GlobalDataConfig.application?.let { application ->
            starter?.start(application, DfuService::class.java)
        }
    }

    /**
     * Only stops this object from receiving progress; it does not abort the service.
     */
    override fun onDestroy() {
        GlobalDataConfig.application?.let { application ->
            DfuServiceListenerHelper.unregisterProgressListener(
                application,
                this
            )
        }
    }

    override val statusObservable: Observable<OtaStatus> = statusSubject

    override fun onDeviceConnecting(deviceAddress: String) {
        // This and onDeviceConnected both emit Started, so subscribers can see Started twice.
        statusSubject.onNext(OtaStatus.Started)
        Log.i("OldNordicOtaHandle", "onDeviceConnecting: $deviceAddress")
    }

    override fun onDeviceConnected(deviceAddress: String) {
        statusSubject.onNext(OtaStatus.Started)
        Log.i("OldNordicOtaHandle", "onDeviceConnected: $deviceAddress")
    }

    override fun onDfuProcessStarting(deviceAddress: String) {
        Log.i("OldNordicOtaHandle", "onDfuProcessStarting: $deviceAddress")
    }

    override fun onDfuProcessStarted(deviceAddress: String) {
        Log.i("OldNordicOtaHandle", "onDfuProcessStarted: $deviceAddress")
    }

    override fun onEnablingDfuMode(deviceAddress: String) {
        Log.i("OldNordicOtaHandle", "onEnablingDfuMode: $deviceAddress")
    }

    override fun onProgressChanged(
        deviceAddress: String,
        percent: Int,
        speed: Float,
        avgSpeed: Float,
        currentPart: Int,
        partsTotal: Int
    ) {
        // Maps 0 to 100 percent onto 0 to 1, for example 45 becomes 0.45; the part counts and
        // speeds are only logged.
        statusSubject.onNext(
            OtaStatus.Updating(
                percent / 100f
            )
        )
        Log.i(
            "OldNordicOtaHandle",
            "onProgressChanged: $deviceAddress $percent $speed $avgSpeed $currentPart $partsTotal"
        )
    }

    override fun onFirmwareValidating(deviceAddress: String) {
        Log.i("OldNordicOtaHandle", "onFirmwareValidating: $deviceAddress")
    }

    override fun onDeviceDisconnecting(deviceAddress: String?) {
        Log.i("OldNordicOtaHandle", "onDeviceDisconnecting: $deviceAddress")
    }

    override fun onDeviceDisconnected(deviceAddress: String) {
        Log.i("OldNordicOtaHandle", "onDeviceDisconnected: $deviceAddress")
    }

    override fun onDfuCompleted(deviceAddress: String) {
        Log.i("OldNordicOtaHandle", "onDfuCompleted: $deviceAddress")

        statusSubject.onNext(OtaStatus.Success)
    }

    override fun onDfuAborted(deviceAddress: String) {
        Log.i("OldNordicOtaHandle", "onDfuAborted: $deviceAddress")
        // An aborted update is reported as a failure with a fixed message.
        statusSubject.onNext(OtaStatus.Failed("Aborted"))
    }

    override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
        // The numeric error and its type are only logged, and a null message becomes empty.
        statusSubject.onNext(OtaStatus.Failed(message ?: ""))
        Log.i(
            "OldNordicOtaHandle",
            "onError: $deviceAddress $error $errorType $message"
        )
    }
}
