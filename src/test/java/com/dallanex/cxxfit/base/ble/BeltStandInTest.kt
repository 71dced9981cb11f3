/*
 * Runs the app's BleCenter, as BleModule builds it, against StandInBelt peripherals under
 * Robolectric: scanning and advertising parsing, connecting and the verification commands, live
 * streams, stored records, HRV and SpO2 tests and offline exercise upload. Each test sets the
 * belt's values, lets the app talk to it and waits with await(), which keeps running the main
 * looper where the app's callbacks arrive. Observables are drained by collect() into copy-on-write
 * lists that can be read while other threads add to them. What the belt received is read through
 * commands(), which drops the two-character service prefix.
 */
package com.dallanex.cxxfit.base.ble

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.os.Looper
import com.dallanex.cxxfit.di.BleModule
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.belt.StandInBelt
import java.time.LocalDateTime
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The belt stand-in (stubs.belt.StandInBelt) through BleCenter as the app creates it (BleModule).
 * Application until the app's MainApplication can host these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeltStandInTest {
    private lateinit var bleCenter: BleCenter

    @Before
    fun setUp() {
        XLog.init(LogLevel.ALL)
        // provideUserInfoDao returns the BleCenter each test uses, built afresh before every test
        // on the Robolectric application.
        bleCenter = BleModule().provideUserInfoDao(RuntimeEnvironment.getApplication())
    }

    /** Waits (running the main looper, where the app's callbacks land) until cond holds. */
    private fun await(what: String, timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // The condition is checked before the deadline, so one that holds on the last pass still
        // succeeds; each pass idles the main looper, then sleeps 10 ms.
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    private fun <T : Any> Observable<T>.collect(): MutableList<T> =
        CopyOnWriteArrayList<T>().also { list -> subscribe { list.add(it) } }

    /**
     * Drops the first two hex characters, the service prefix (FC or C6 below), leaving the command
     * itself.
     */
    private fun commands(belt: StandInBelt) = belt.received.map { it.drop(2) }

    /** Connects as the app does and waits until the verification sequence has run. */
    private fun connect(belt: StandInBelt): BlePeripheral {
        val peripheral = bleCenter.addDeviceAndConnect(belt.mac)
        // 1202 is the last command of the vendor B verification sequence, so waiting for it waits
        // for the whole sequence.
        await("the verification sequence") { commands(belt).any { it.startsWith("1202") } }
        return peripheral
    }

    @Test
    fun advertisingIsFoundAndParsed() {
        val belt1 = StandInBelt(mac = "C0:11:22:33:44:01", beltType = 1, longAdvertising = true).present()
        val belt2 = StandInBelt(mac = "C0:11:22:33:44:02", name = "CXX-BRT2", beltType = 2, longAdvertising = false).present()
        belt1.heartRate = 70.0; belt1.battery = 90
        belt2.heartRate = 66.0; belt2.battery = 40; belt2.steps = 7
        val results = CopyOnWriteArrayList<ScanResult>()
        val listener = object : BleCenterDelegate {
            override fun onScanResult(callbackType: Int, result: ScanResult) { results += result }
        }
        bleCenter.addListener(listener)
        bleCenter.startScan()
        belt1.advertise()
        belt2.advertise()
        // Waits until both addresses have been seen; repeated results from one belt count once.
        await("both belts") { results.map { it.device.address }.toSet().size == 2 }

        // The app's scan list reads "1234" + the hex of the data under company 0x1234.
        fun item(mac: String) = results.first { it.device.address == mac }.let {
            CXXDeviceItem("1234" + it.scanRecord!!.manufacturerSpecificData.get(0x1234).toHexString())
        }
        val long = item(belt1.mac)
        assertEquals(3, long.type)                 // type 3: a type-1 belt
        assertEquals("0A01", long.productId)
        assertEquals("1.2.3", long.softwareVersion)
        assertEquals(2, long.radioVersion)
        assertEquals(70, long.hr)
        assertEquals(90, long.battery)
        val short = item(belt2.mac)
        assertEquals(2, short.type)                // type 2: a type-2 belt
        assertEquals(66, short.hr)
        assertEquals(40, short.battery)
        assertEquals(7, short.steps)
        // The second belt's advertised name reaches the scan result's device.
        assertEquals("CXX-BRT2", results.first { it.device.address == belt2.mac }.device.name)
        bleCenter.stopScan()
    }

    @Test
    fun connectVerifiesAndTheBeltStateAndStreamsReachTheService() {
        val belt = StandInBelt().present()
        val states = CopyOnWriteArrayList<Int>()
        val offMain = CopyOnWriteArrayList<Thread>()
        val listener = object : BleCenterDelegate {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                // Every state change is recorded, along with any thread other than the main
                // looper's that delivers it.
                states += newState
                if (Looper.myLooper() != Looper.getMainLooper()) offMain += Thread.currentThread()
            }
        }
        bleCenter.addListener(listener)
        val peripheral = connect(belt)
        val service = peripheral.heartRateBeltBleService
        assertTrue(peripheral.isConnected)
        // Exactly one change is seen, to connected.
        assertEquals(listOf(BluetoothProfile.STATE_CONNECTED), states)
        // The belt's callbacks come from its radio thread; the app handles them on the main thread.
        assertEquals(listOf<Thread>(), offMain)

        // The verification sequence, in order, with the prefix of vendor service B (both offered).
        assertTrue(belt.received.all { it.startsWith("FC") })
        val sequence = listOf("0F05", "0F06", "0F6402", "5600", "0F6500", "2E02", "3080", "0F95", "0F9700", "0F92", "5802", "1202")
        val sent = commands(belt)
        // The first command is an eight-byte time sync: 16 hex characters beginning 00.
        assertTrue(sent.first().startsWith("00") && sent.first().length == 16)   // time sync
        // Each command matching a sequence prefix is mapped to that prefix and duplicates dropped;
        // the result must be the whole sequence in order, so repeats and other commands are
        // allowed but the order of first sending is fixed.
        assertEquals(sequence, sent.filter { c -> sequence.any { c.startsWith(it) } }.map { c -> sequence.first { c.startsWith(it) } }.distinct())

        // Replies: version and product id, battery and charging; the standard services.
        await("version and battery") { service.version != null && service.battery > 0 && peripheral.publicInformationBleService.modelNumberString != null }
        assertEquals("1.2.3", service.version)
        assertEquals("0A01", service.productID)
        // Battery 85, the model and the serial are not set by the test, so they come from
        // StandInBelt itself.
        assertEquals(85, service.battery)
        assertFalse(service.isCharging)
        assertEquals(85, peripheral.publicElectricBleService.electric)
        assertEquals("HR-1", peripheral.publicInformationBleService.modelNumberString)
        assertEquals("SN0001", peripheral.publicInformationBleService.serialNumberString)
        belt.battery = 40; belt.charging = true
        belt.sendBattery()
        // A battery notification with charging set must reach the peripheral's own state.
        await("charging") { peripheral.isCharging }
        assertEquals(40, peripheral.electric)

        // Live values from what the run sets.
        val heartRates = service.getHeartRateObservable().collect()
        val breath = service.getBreathRateObservable().collect()
        val rri = service.rriObservable.collect()
        val ppg = service.ppgObservable.collect()
        val ecg = service.ecgDataObservable.collect()
        belt.heartRate = 75.5; belt.breathRate = 14.5; belt.rri = listOf(800, 790, 812)
        // PPG values pass through unchanged, including a negative one and one above 65535; the ECG
        // samples come out changed by the service, and the test pins the exact values it produces.
        belt.ppg = listOf(-5, 70000, 1, 2); belt.ecg = listOf(10210, 10000, 9790, 10000, 10105, 10000, 10000, 10000)
        belt.sendHeartRate(); belt.sendRri(); belt.sendPpg(); belt.sendEcg()
        await("live frames") { heartRates.contains(75.5) && rri.isNotEmpty() && ppg.isNotEmpty() && ecg.size >= 8 }
        assertEquals(14.5, breath.last(), 1e-9)
        assertEquals(0.75, service.alphaHrv, 1e-9)
        assertEquals(listOf(800, 790, 812), rri.last())
        assertEquals(listOf(-5, 70000, 1, 2), ppg.last())
        assertEquals(listOf(10020, 10000, 9980, 10000, 10010, 10000, 10000, 10000), ecg.take(8))

        // A frame shorter than 20 bytes reaches the service but is not parsed.
        val frames = service.dataObservable.collect()
        belt.notify("0F0600000000000064000000", raw = true)   // 12 bytes: battery 100
        await("the short frame") { frames.any { it.hexString.startsWith("0F06") } }
        // The battery stays 40 after the short frame; a full-length frame from sendBattery() then
        // sets 100.
        assertEquals(40, service.battery)
        belt.battery = 100
        belt.sendBattery()
        await("the full frame") { service.battery == 100 }
    }

    @Test
    fun storedRecordsComeOverOnVendorServiceA() {
        // vendorB = false leaves only vendor service A, so every frame carries C6 and the A
        // variants 1201 and 5801 are sent.
        val belt = StandInBelt(vendorB = false).present()
        val time = LocalDateTime.now().withNano(0).minusHours(1)
        // One SpO2 record of 97 and 3 is read as 97.3, with PI 1.8.
        belt.spo2Records += StandInBelt.Spo2Record(time, 97, 3, 1.8)
        // The first HRV record has type 1; the second leaves type at its default.
        belt.hrvRecords += StandInBelt.HrvRecord(1_700_000_000, 88, 61, 70, 35.5, 48.25, 12, 857.1, type = 1)
        belt.hrvRecords += StandInBelt.HrvRecord(1_700_003_600, 90, 60, 72, 30.0, 40.0, 10, 833.3)
        val peripheral = bleCenter.addDeviceAndConnect(belt.mac)
        val records = peripheral.heartRateBeltBleService.recordUploadObservable.collect()
        await("the records") { records.size == 3 }

        assertTrue(belt.received.all { it.startsWith("C6") })
        assertTrue(commands(belt).containsAll(listOf("1201", "5801")))
        val spo2 = records[0] as BleService.RecordData.BloodOxygen
        assertEquals(1, spo2.all); assertEquals(0, spo2.current)
        assertEquals(97.3, spo2.value, 1e-9)
        assertEquals(1.8, spo2.pi, 1e-9)
        // The record time is local; Timestamp.valueOf turns the same LocalDateTime into epoch
        // milliseconds in the default zone.
        assertEquals(java.sql.Timestamp.valueOf(time).time, spo2.date.time)
        val hrv = records.drop(1).map { it as BleService.RecordData.HRV }
        assertEquals(listOf(0, 1), hrv.map { it.current })
        assertEquals(2, hrv[0].all)
        // HRV time is in seconds on the belt and milliseconds in the record: 1_700_000_000 becomes
        // 1_700_000_000_000.
        assertEquals(1_700_000_000_000, hrv[0].date.time)
        assertEquals(88, hrv[0].maxHr); assertEquals(61, hrv[0].minHr); assertEquals(70, hrv[0].avHr)
        assertEquals(35.5, hrv[0].RMSSD, 1e-9); assertEquals(48.25, hrv[0].SDNN, 1e-9)
        assertEquals(12, hrv[0].PNN50); assertEquals(857.1, hrv[0].avgRri, 1e-9); assertEquals(1, hrv[0].type)
        // Uploaded records are removed from the belt.
        assertTrue(belt.hrvRecords.isEmpty() && belt.spo2Records.isEmpty())
    }

    @Test
    fun hrvAndSpo2TestsEndWithTheirResults() {
        val belt = StandInBelt().present()
        val service = connect(belt).heartRateBeltBleService
        val statuses = service.hrvStatusObservable.collect()
        val records = service.recordUploadObservable.collect()
        belt.hrvTestResult = StandInBelt.HrvRecord(1_700_000_000, 95, 58, 66, 41.0, 52.0, 18, 909.0)
        // hrvTest(1) is answered with Ready, mo 0 and fg 1.
        service.hrvTest(1)
        await("ready") { statuses.any { it is HeartRateBeltBleService.HRVStatus.Ready } }
        val ready = statuses.first() as HeartRateBeltBleService.HRVStatus.Ready
        assertEquals(0, ready.mo); assertEquals(1, ready.fg)
        // hrvTest(2, 0) runs the test: three Testing statuses, a successful Stop and the HRV
        // record.
        service.hrvTest(2, 0)
        await("the HRV record") { records.any { it is BleService.RecordData.HRV } }
        assertEquals(3, statuses.count { it is HeartRateBeltBleService.HRVStatus.Testing })
        assertTrue((statuses.last() as HeartRateBeltBleService.HRVStatus.Stop).isSuccess)
        assertEquals(41.0, (records.last() as BleService.RecordData.HRV).RMSSD, 1e-9)
        assertEquals(66, (records.last() as BleService.RecordData.HRV).avHr)

        val progress = service.bloodOxygenUploadObservable.collect()
        val ends = service.testEndObservable.collect()
        var started: Boolean? = null
        belt.spo2TestResult = StandInBelt.Spo2Record(LocalDateTime.now().withNano(0), 96, 7, 3.1)
        // heartRateTest(6) runs the SpO2 test: its callback reports the start, progress goes 33,
        // 66, 100, and 96 with 7 is read as 96.7.
        service.heartRateTest(6) { started = it }
        await("the SpO2 record") { records.any { it is BleService.RecordData.BloodOxygen } }
        assertEquals(true, started)
        assertEquals(listOf(33.0, 66.0, 100.0), progress.map { it.first })
        assertEquals(listOf(BleService.TestStatus.Success), ends)
        assertEquals(96.7, (records.last() as BleService.RecordData.BloodOxygen).value, 1e-9)
    }

    @Test
    fun offlineExerciseComesOverAfterConnect() {
        val belt = StandInBelt().present()
        // One session of 15 heart rates 100 to 114, 15 values of 80, 7 RRIs, two breath rates and
        // two alpha values.
        val heartRates = (0 until 15).map { 100 + it }
        belt.offlineSessions += StandInBelt.OfflineSession(
            1_700_000_000, 1_700_000_900, heartRates, List(15) { 80 }, listOf(600, 610, 620, 630, 640, 650, 660),
            listOf(18.5, 19.0), listOf(0.75, 0.8)
        )
        val peripheral = bleCenter.addDeviceAndConnect(belt.mac)
        val service = peripheral.heartRateBeltBleService
        val data = service.offlineDataObservable.collect()
        // Done when the belt has no sessions left, the service reports no offline data and
        // something was emitted.
        await("the whole session") { belt.offlineSessions.isEmpty() && service.recordStatus == HeartRateBeltBleService.OfflineDataStatus.OfflineDataNone && data.isNotEmpty() }

        // Times are shifted by the local zone offset: a start of 1_700_000_000 comes out as
        // 1_700_000_000 plus the offset in seconds.
        val offset = java.time.ZonedDateTime.now().offset.totalSeconds
        val info = data.filterIsInstance<HeartRateBeltBleService.OfflineDataStatus.OfflineDataInfo>().first()
        assertEquals(1_700_000_000 + offset, info.startTime)
        assertEquals(1_700_000_900 + offset, info.endTime)
        val hr = data.filterIsInstance<HeartRateBeltBleService.OfflineDataStatus.OfflineDataHeartRate>().take(2)
        // The heart rates arrive in two parts, current 0 and 1 with sum 2, whose concatenation is
        // the whole list.
        assertEquals(heartRates, hr.flatMap { it.values })
        assertEquals(listOf(0, 1), hr.map { it.current }); assertEquals(2, hr[0].sum)
        val rri = data.filterIsInstance<HeartRateBeltBleService.OfflineDataStatus.OfflineDataRri>().take(2)
        assertEquals(listOf(600, 610, 620, 630, 640, 650, 660), rri.flatMap { it.values })
        // Breath rates 18.5 and 19.0 arrive as whole numbers 18 and 19.
        assertEquals(listOf(18, 19), data.filterIsInstance<HeartRateBeltBleService.OfflineDataStatus.OfflineDataBreathe>().first().values)
        assertEquals(listOf(0.75, 0.8), data.filterIsInstance<HeartRateBeltBleService.OfflineDataStatus.OfflineDataAlphaHrv>().first().values)
        // One session is counted in recordsAll, and the belt received the command 560300.
        assertEquals(1, service.recordsAll)
        assertTrue(commands(belt).contains("560300"))
    }
}
