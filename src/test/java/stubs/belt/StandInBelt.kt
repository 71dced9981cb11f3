/*
 * STAND-IN, not the product's code: the heart-rate belt (PROJECT.md decision 5), a device the app
 * talks to over Bluetooth LE, played on Robolectric's Bluetooth shadows (ShadowBluetoothAdapter,
 * ShadowBluetoothLeScanner, ShadowBluetoothDevice, ShadowBluetoothGatt of Robolectric 4.18.1).
 *
 * It lives under src/test/java and not in stubs/ because it needs those shadow classes, and
 * Robolectric is on the test class path only (stubs/ is compiled with the app's main class path).
 *
 * What it does, as the app's base/ble code expects it:
 * - advertises (manufacturer data of company 0x1234 starting "CXX", short or long form; a type-1
 *   belt advertises type 3, a type-2 belt type 2) to every running scan, on the main thread as
 *   Android does;
 * - accepts the GATT connection the app opens with BluetoothDevice.connectGatt and offers the vendor
 *   services (A: 16cdb6c0-… notify …c1, write …c3; B: f000efe0-… notify efe3, write efe1), battery
 *   180F/2A19 (read, notify), heart rate 180D/2A37 (notify; 2A38 read) and device information 180A
 *   (strings, read);
 * - answers each command the app writes (prefix C6 or FC, then the command) with 20-byte frames on
 *   the notify characteristic of the same service, once the app has enabled notifications there;
 * - streams heart rate (1406, and 2A37), RRI (1407), PPG (1408, once PPG is on) and ECG (41, type-2 belt) from
 *   the values a run sets; keeps stored HRV/SpO2 records and offline sessions it hands over.
 * GATT callbacks come from the belt's own "radio" thread, as Android calls them from a binder thread.
 *
 * How a test or a run uses it:
 *     val belt = StandInBelt(beltType = 1).present()   // adapter on, permissions, device known
 *     belt.advertise()                                  // or startAdvertising(); the app's scan sees it
 *     belt.heartRate = 75.0; belt.rri = listOf(800, 810); belt.sendLive()   // or startStreaming()
 *     belt.hrvRecords += StandInBelt.HrvRecord(...)     // records the next sync hands over
 *     belt.goAway(); belt.comeBack()                    // out of range (link drops, attempts fail) and back
 * Results reach the app's main thread through the main looper: idle it (ShadowLooper) while waiting.
 */
package stubs.belt

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class StandInBelt(
    val mac: String = "C0:11:22:33:44:01",
    val name: String = "CXX-HR01",
    /** 1: PPG belt (advertises type 3), 2: ECG belt (advertises type 2). */
    val beltType: Int = 1,
    /** The long advertising form (radio version, product id, version, heart rate, battery); else the short one. */
    val longAdvertising: Boolean = true,
    /** Vendor services offered; with both, the app picks B (prefix FC). */
    val vendorA: Boolean = true,
    val vendorB: Boolean = true,
) {
    /**
     * A stored HRV result (5801), in the fields of the app's RecordData.HRV: time in epoch seconds,
     * heart rates in bpm, rmssd and sdnn in ms (sent x100), pnn50 in %, avgRri in ms (sent x10).
     */
    class HrvRecord(
        val time: Long, val maxHr: Int, val minHr: Int, val avgHr: Int,
        val rmssd: Double, val sdnn: Double, val pnn50: Int, val avgRri: Double, val type: Int = 0
    )

    /** A stored SpO2 result (1201): spo2 whole %, one decimal digit, perfusion index. */
    class Spo2Record(val time: LocalDateTime, val spo2: Int, val decimal: Int, val pi: Double)

    /** An exercise the belt recorded offline (56xx), times in epoch seconds. */
    class OfflineSession(
        val start: Long, val end: Long,
        val heartRates: List<Int>, val strides: List<Int>, val rris: List<Int>,
        val breaths: List<Double>, val alphaHrv: List<Double>
    )

    // ---- values a run sets (read when a frame is built) ----
    @Volatile var heartRate = 72.0
    @Volatile var cadence = 0
    @Volatile var steps = 0
    @Volatile var breathRate = 16.0
    @Volatile var alphaHrv = 0.75
    /** RR intervals in ms, up to 8 a frame. */
    @Volatile var rri: List<Int> = listOf(820, 835)
    /** Four raw PPG samples a frame. */
    @Volatile var ppg: List<Int> = listOf(51000, 51200, 51350, 51100)
    /** Eight raw ECG samples a frame, around the app's 10000 baseline. */
    @Volatile var ecg: List<Int> = listOf(10000, 10105, 10210, 10105, 10000, 9895, 9790, 9895)
    @Volatile var battery = 85
    @Volatile var charging = false
    @Volatile var version = "1.2.3"
    @Volatile var productId = "0A01"
    @Volatile var radioVersion = 2
    var manufacturer = "CXX"
    var model = "HR-1"
    var serialNumber = "SN0001"
    var hardwareRevision = "1.0"

    // ---- settings, as the commands set and query them ----
    @Volatile var isMain = true
    @Volatile var offlineExercise = false
    @Volatile var autoSleep = false
    @Volatile var doNotDisturb = false
    @Volatile var hrAlarm = false
    @Volatile var hrAlarmMin = 80
    @Volatile var bleCount = 3
    @Volatile var autoHrv = false
    @Volatile var hrvMode = false                      // 0F92
    val ecgKeys = intArrayOf(0, 0, 0)                  // 0F60, 0F61, 0F62
    @Volatile var multipleMotion = false
    @Volatile var multipleMotionSeconds = 10
    @Volatile var baseline = 0
    @Volatile var waveformSpeed = 125
    @Volatile var samplingFrequency = 125
    @Volatile var ppgOn = false
    /** Last 140400xx value: 1 start, 2 pause, 3 resume, 0 stop. */
    @Volatile var sports = 0

    // ---- what the belt stores and hands over on a sync ----
    val hrvRecords: MutableList<HrvRecord> = CopyOnWriteArrayList()
    val spo2Records: MutableList<Spo2Record> = CopyOnWriteArrayList()
    val offlineSessions: MutableList<OfflineSession> = CopyOnWriteArrayList()
    /** What an HRV test (57) stores at its end; null builds one from the current values. */
    var hrvTestResult: HrvRecord? = null
    /** What an SpO2 test (09) stores at its end; null stores 98.0 % with PI 2.5. */
    var spo2TestResult: Spo2Record? = null
    /** Status frames a test sends before its end, and the time between them. */
    var testFrames = 3
    var testFrameMs = 50L

    /** Every command the app wrote to a vendor service, upper-case hex with its prefix. */
    val received: MutableList<String> = CopyOnWriteArrayList()
    /** Every frame the belt sent, upper-case hex. */
    val sent: MutableList<String> = CopyOnWriteArrayList()

    private val radio = Executors.newSingleThreadScheduledExecutor { Thread(it, "belt-radio $mac").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())
    private lateinit var adapter: BluetoothAdapter
    @Volatile private var link: Link? = null
    private var streamTask: ScheduledFuture<*>? = null
    private var advertising: Runnable? = null

    val isConnected: Boolean get() = link != null

    /**
     * Makes the belt present on this (Robolectric) phone: Bluetooth on, the app's Bluetooth
     * permissions granted, the device known to the adapter and ready to take a connection.
     */
    fun present(context: Context = RuntimeEnvironment.getApplication()): StandInBelt {
        val app = context.applicationContext as Application
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> accept(gatt) }
        return this
    }

    // ---------------------------------------------------------------- advertising

    /** The manufacturer data after the company id, as CXXDeviceItem parses it. */
    fun manufacturerData(): ByteArray {
        val advType = if (beltType == 1) 3 else 2
        val hr = heartRate.toInt().coerceIn(0, 255)
        return if (longAdvertising) {
            val digits = version.filter { it.isDigit() }.padStart(4, '0').takeLast(4)
            hex("435858" + hex2(radioVersion) + hex2(advType) + productId + digits + hex2(hr) + hex2(battery) + "00".repeat(8))
        } else {
            hex("435858" + "01" + hex2(advType) + hex2(hr) + hex2(battery) + hex2(steps and 0xFF))
        }
    }

    fun scanResult(): ScanResult {
        val data = manufacturerData()
        val nameBytes = name.toByteArray()
        val adv = ByteBuffer.allocate(3 + 2 + nameBytes.size + 4 + data.size)
            .put(byteArrayOf(2, 1, 6))
            .put((1 + nameBytes.size).toByte()).put(9).put(nameBytes)
            .put((3 + data.size).toByte()).put(0xFF.toByte()).put(0x34).put(0x12).put(data)
            .array()
        return ScanResult(
            adapter.getRemoteDevice(mac), 1, 1, 0, 0xFF, 127, -55, 0,
            ScanRecord.parseFromBytes(adv), SystemClock.elapsedRealtimeNanos()
        )
    }

    /** One advertising packet, reported to every running scan on the main thread. */
    fun advertise() {
        if (!inRange) return
        val result = scanResult()
        val deliver = Runnable {
            val scanner = adapter.bluetoothLeScanner ?: return@Runnable
            shadowOf(scanner).addScanResult(result)
            shadowOf(scanner).scanCallbacks.forEach {
                it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else main.post(deliver)
    }

    /** Advertises every intervalMs of the main looper's clock until stopAdvertising. */
    fun startAdvertising(intervalMs: Long = 500) {
        stopAdvertising()
        val repeat = object : Runnable {
            override fun run() {
                advertise()
                main.postDelayed(this, intervalMs)
            }
        }
        advertising = repeat
        main.post(repeat)
    }

    fun stopAdvertising() {
        advertising?.let { main.removeCallbacks(it) }
        advertising = null
    }

    // ---------------------------------------------------------------- GATT

    private fun service(uuid: String, vararg chars: BluetoothGattCharacteristic) =
        BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            chars.forEach { addCharacteristic(it) }
        }

    private fun notifyChar(uuid: String, read: Boolean = false) = BluetoothGattCharacteristic(
        UUID.fromString(uuid),
        BluetoothGattCharacteristic.PROPERTY_NOTIFY or (if (read) BluetoothGattCharacteristic.PROPERTY_READ else 0),
        BluetoothGattCharacteristic.PERMISSION_READ
    ).apply {
        addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
    }

    private fun writeChar(uuid: String) = BluetoothGattCharacteristic(
        UUID.fromString(uuid),
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
        BluetoothGattCharacteristic.PERMISSION_WRITE
    )

    @Suppress("DEPRECATION")
    private fun readChar(uuid: String, value: ByteArray) = BluetoothGattCharacteristic(
        UUID.fromString(uuid), BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ
    ).apply { this.value = value }

    @Suppress("DEPRECATION")
    private fun buildServices(): List<BluetoothGattService> {
        val list = mutableListOf<BluetoothGattService>()
        if (vendorA) list += service(SERVICE_A, notifyChar(NOTIFY_A), writeChar(WRITE_A))
        if (vendorB) list += service(SERVICE_B, notifyChar(NOTIFY_B), writeChar(WRITE_B))
        list += service(BATTERY_SERVICE, notifyChar(BATTERY_LEVEL, read = true).apply { value = byteArrayOf(battery.toByte()) })
        list += service(HEART_RATE_SERVICE, notifyChar(HEART_RATE_MEASUREMENT), readChar(BODY_SENSOR_LOCATION, byteArrayOf(1)))
        list += service(
            INFO_SERVICE,
            readChar("00002a29-0000-1000-8000-00805f9b34fb", manufacturer.toByteArray()),
            readChar("00002a24-0000-1000-8000-00805f9b34fb", model.toByteArray()),
            readChar("00002a25-0000-1000-8000-00805f9b34fb", serialNumber.toByteArray()),
            readChar("00002a27-0000-1000-8000-00805f9b34fb", hardwareRevision.toByteArray()),
            readChar("00002a26-0000-1000-8000-00805f9b34fb", version.toByteArray()),
            readChar("00002a28-0000-1000-8000-00805f9b34fb", version.toByteArray()),
        )
        return list
    }

    /** Called by ShadowBluetoothDevice inside connectGatt, once the app's callback is set. */
    private fun accept(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val services = buildServices()
        services.forEach { service ->
            shadow.addDiscoverableService(service)
            service.characteristics.filter { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
                .forEach { shadow.allowCharacteristicNotification(it) }
        }
        val newLink = Link(gatt, shadow.gattCallback, services)
        shadow.gattCallback = newLink
        if (!inRange) {
            // Out of range: the attempt fails after a while, as Android reports it (status 133).
            radio.schedule({ if (!shadow.isClosed) newLink.app.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED) }, 1, TimeUnit.SECONDS)
            return
        }
        // The link comes up a moment later, from the radio thread: the shadow then reports
        // STATE_CONNECTED to the app's callback.
        radio.schedule({ gatt.connect() }, 20, TimeUnit.MILLISECONDS)
    }

    /** The belt's end of one connection: it passes every callback on to the app's. */
    private inner class Link(
        val gatt: BluetoothGatt,
        val app: BluetoothGattCallback,
        val services: List<BluetoothGattService>,
    ) : BluetoothGattCallback() {
        val enabled: MutableSet<UUID> = java.util.concurrent.ConcurrentHashMap.newKeySet()
        @Volatile var lastVendorService: String = if (vendorB) SERVICE_B else SERVICE_A

        fun characteristic(service: String, char: String): BluetoothGattCharacteristic? =
            services.firstOrNull { it.uuid.toString() == service }?.getCharacteristic(UUID.fromString(char))

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) link = this
            else if (link === this) link = null
            app.onConnectionStateChange(gatt, status, newState)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, status)

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, value, status)

        @Suppress("DEPRECATION")
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val value = characteristic.value?.copyOf()
            app.onCharacteristicWrite(gatt, characteristic, status)
            val service = characteristic.service?.uuid?.toString()
            if (value != null && status == BluetoothGatt.GATT_SUCCESS && (service == SERVICE_A || service == SERVICE_B)) {
                // The belt answers over the air at a later connection event, not while the
                // app's write call is still returning.
                radio.schedule({ command(this, service, value) }, 20, TimeUnit.MILLISECONDS)
            }
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) =
            app.onCharacteristicChanged(gatt, characteristic)

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) =
            app.onCharacteristicChanged(gatt, characteristic, value)

        @Suppress("DEPRECATION")
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (descriptor.uuid == CCCD) {
                val on = descriptor.value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true
                if (on) enabled += descriptor.characteristic.uuid else enabled -= descriptor.characteristic.uuid
            }
            app.onDescriptorWrite(gatt, descriptor, status)
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
            app.onDescriptorRead(gatt, descriptor, status)

        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray) =
            app.onDescriptorRead(gatt, descriptor, status, value)

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)
        override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) = app.onPhyUpdate(gatt, txPhy, rxPhy, status)
        override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) = app.onPhyRead(gatt, txPhy, rxPhy, status)
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(gatt, rssi, status)
        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) = app.onReliableWriteCompleted(gatt, status)
        override fun onServiceChanged(gatt: BluetoothGatt) = app.onServiceChanged(gatt)
    }

    /** The belt drops the link (as when it goes out of range); the app sees STATE_DISCONNECTED. */
    fun disconnect() {
        radio.execute { link?.gatt?.disconnect() }
    }

    /** While false, the belt is away: it neither advertises nor takes a connection (attempts fail after 1 s). */
    @Volatile var inRange = true

    /** The belt goes out of range: the link drops and later attempts fail until comeBack(). */
    fun goAway() {
        inRange = false
        stopAdvertising()
        disconnect()
    }

    fun comeBack() {
        inRange = true
    }

    // ---------------------------------------------------------------- frames the belt sends

    /** Sends one frame (hex; padded with zeros to 20 bytes unless raw) on the vendor notify characteristic. */
    fun notify(frameHex: String, raw: Boolean = false) {
        radio.execute { send(frameHex, raw) }
    }

    private fun send(frameHex: String, raw: Boolean = false, service: String? = null) {
        val link = link ?: return
        val serviceUuid = service ?: link.lastVendorService
        val char = link.characteristic(serviceUuid, if (serviceUuid == SERVICE_A) NOTIFY_A else NOTIFY_B) ?: return
        val frame = if (raw) frameHex.uppercase() else frame(frameHex)
        if (char.uuid !in link.enabled) return
        sent += frame
        link.app.onCharacteristicChanged(link.gatt, char, hex(frame))
    }

    /** Battery level on 180F/2A19 (one byte, %), as a notification. */
    @Suppress("DEPRECATION")
    fun sendBatteryLevel() = radio.execute {
        val link = link ?: return@execute
        val char = link.characteristic(BATTERY_SERVICE, BATTERY_LEVEL) ?: return@execute
        char.value = byteArrayOf(battery.toByte())
        if (char.uuid in link.enabled) link.app.onCharacteristicChanged(link.gatt, char, byteArrayOf(battery.toByte()))
    }

    /** Heart rate (and RRI, in 1/1024 s) on the standard 180D/2A37, as other apps read it. */
    fun sendHeartRateMeasurement() = radio.execute {
        val link = link ?: return@execute
        val char = link.characteristic(HEART_RATE_SERVICE, HEART_RATE_MEASUREMENT) ?: return@execute
        val rr = rri.take(8).flatMap { val v = it * 1024 / 1000; listOf((v and 0xFF).toByte(), (v shr 8 and 0xFF).toByte()) }
        val value = byteArrayOf(if (rr.isEmpty()) 0 else 0x10, heartRate.toInt().coerceIn(0, 255).toByte()) + rr.toByteArray()
        if (char.uuid in link.enabled) link.app.onCharacteristicChanged(link.gatt, char, value)
    }

    fun sendHeartRate() = notify(
        "1406" + "0000" + hex4((heartRate * 100).toInt()) + hex4(cadence) + hex4(steps) +
            "55" + hex4((breathRate * 10).toInt()) + "55" + hex2((alphaHrv * 100).toInt())
    )

    fun sendRri() = rri.take(8).let { list -> notify("1407" + "00" + hex2(list.size) + list.joinToString("") { hex4(it) }) }

    fun sendPpg() = notify("1408" + "00" + ppg.take(4).joinToString("") { "%08X".format(it) })

    fun sendEcg() = notify("41" + "00" + ecg.take(8).joinToString("") { hex4(it) })

    fun sendBattery() = notify(batteryFrame())

    /** One round of the live stream: heart rate (vendor and standard), RRI, then PPG (type 1, once on) or ECG (type 2). */
    fun sendLive() {
        sendHeartRate()
        sendHeartRateMeasurement()
        if (rri.isNotEmpty()) sendRri()
        if (beltType == 1 && ppgOn) sendPpg()
        if (beltType == 2) sendEcg()
    }

    fun startStreaming(periodMs: Long = 1000) {
        stopStreaming()
        streamTask = radio.scheduleAtFixedRate({ sendLive() }, periodMs, periodMs, TimeUnit.MILLISECONDS)
    }

    fun stopStreaming() {
        streamTask?.cancel(false)
        streamTask = null
    }

    private fun batteryFrame() = "0F06" + "0".repeat(12) + hex2(battery) + hex2(if (charging) 1 else 0) + "00"

    private fun versionFrame(): String {
        val parts = version.split(".").map { it.toIntOrNull() ?: 0 } + listOf(0, 0, 0)
        return "0F05" + "0".repeat(10) + hex2(parts[0]) + hex2(parts[1]) + hex2(parts[2]) + "55" + productId
    }

    // ---------------------------------------------------------------- commands the app writes

    private fun command(link: Link, service: String, value: ByteArray) {
        val all = value.joinToString("") { "%02X".format(it) }
        received += all
        link.lastVendorService = service
        val prefix = all.take(2)
        val c = all.drop(2)
        fun byteAt(i: Int) = c.substring(i, (i + 2).coerceAtMost(c.length)).toIntOrNull(16) ?: 0
        fun reply(hex: String) = send(hex, service = service)
        when {
            c.startsWith("00") -> reply("00" + c.drop(2).take(14).padEnd(14, '0') + "66" + hex2(if (isMain) 1 else 0))
            c.startsWith("0F05") -> reply(versionFrame())
            c.startsWith("0F06") -> reply(batteryFrame())
            c.startsWith("0F0B") -> reply("0F0B00")
            c.startsWith("0F6402") -> reply("0F6402" + hex2(if (offlineExercise) 1 else 0))
            c.startsWith("0F6400") || c.startsWith("0F6401") -> {
                offlineExercise = c.startsWith("0F6401")
                reply(c.take(6) + hex2(if (offlineExercise) 1 else 0))
            }
            c.startsWith("0F6500") -> reply("0F6500" + hex2(if (autoSleep) 1 else 0))
            c.startsWith("0F6501") -> { autoSleep = byteAt(6) > 0; reply("0F6501" + hex2(if (autoSleep) 1 else 0)) }
            c.startsWith("0F9201") -> { hrvMode = byteAt(6) > 0; reply("0F9201" + hex2(if (hrvMode) 1 else 0)) }
            c.startsWith("0F92") -> reply("0F9200" + hex2(if (hrvMode) 1 else 0))
            c.startsWith("0F60") || c.startsWith("0F61") || c.startsWith("0F62") -> {
                val key = c.substring(2, 4).toInt(16) - 0x60
                if (c.startsWith("01", 4)) ecgKeys[key] = byteAt(6)
                reply(c.take(4) + "00" + hex2(ecgKeys[key]))
            }
            c.startsWith("0F8901") -> {
                multipleMotion = (c.substring(6, 8).toIntOrNull() ?: 0) > 0
                multipleMotionSeconds = c.substring(8, 12).toIntOrNull(16) ?: 0
                reply("0F8901" + hex2(if (multipleMotion) 1 else 0) + hex4(multipleMotionSeconds))
            }
            c.startsWith("0F89") -> reply("0F8900" + hex2(if (multipleMotion) 1 else 0) + hex4(multipleMotionSeconds))
            c.startsWith("0F9501") -> { bleCount = byteAt(6) + 1; reply("0F9501" + hex2(bleCount - 1)) }
            c.startsWith("0F95") -> reply("0F9500" + hex2(bleCount - 1))
            c.startsWith("0F9701") -> { autoHrv = byteAt(6) == 2; reply("0F9701" + hex2(if (autoHrv) 2 else 0)) }
            c.startsWith("0F97") -> reply("0F9700" + hex2(if (autoHrv) 2 else 0))
            c.startsWith("2E") -> when (byteAt(2)) {
                0 -> { doNotDisturb = false; reply("2E00") }
                1 -> { doNotDisturb = true; reply("2E01") }
                else -> reply("2E02" + hex2(if (doNotDisturb) 1 else 0))
            }
            c.startsWith("30") -> {
                if (byteAt(2) != 0x80) { hrAlarm = byteAt(2) and 1 == 1; hrAlarmMin = byteAt(4) }
                reply("30" + hex2(if (hrAlarm) 1 else 0) + hex2(hrAlarmMin))
            }
            // 4201 (baseline) is only acknowledged; the app reads the 4202, 4206 and 420B replies.
            c.startsWith("4201") -> reply("4201")
            c.startsWith("4202") -> reply("4202" + hex4(baseline))
            c.startsWith("4206") -> reply("4206" + hex4(waveformSpeed))
            c.startsWith("420B") -> reply("420B" + hex4(samplingFrequency))
            c == "14040001550001" -> ppgOn = true
            c == "1404000055" -> ppgOn = false
            c.startsWith("140400") -> sports = byteAt(6)
            c.startsWith("57") -> hrvTest(byteAt(2), service)
            c.startsWith("09") -> spo2Test(byteAt(2), prefix, service)
            c.startsWith("5802") -> reply("5802" + "%03X".format(hrvRecords.size))
            c.startsWith("1202") -> reply("1202" + hex4(spo2Records.size))
            c.startsWith("1201") -> {
                val list = spo2Records.toList()
                spo2Records.removeAll(list)
                list.forEachIndexed { i, r ->
                    reply("1201" + hex4(list.size) + hex4(i) + r.time.format(YYMMDDHHMMSS) + hex2(r.spo2) + hex2(r.decimal) + hex2((r.pi * 10).toInt()))
                }
            }
            c.startsWith("5801") -> {
                val list = hrvRecords.toList()
                hrvRecords.removeAll(list)
                list.forEachIndexed { i, r -> reply(hrvFrame(r, i, list.size)) }
            }
            c.startsWith("5600") -> reply("5600" + hex2(offlineSessions.size))
            c.startsWith("5601") -> offlineSessions.firstOrNull()?.let {
                val offset = ZonedDateTime.now().offset.totalSeconds
                reply("5601" + "000000" + "%08X".format(it.start + offset) + "%08X".format(it.end + offset))
            }
            c.startsWith("5602") -> offlinePackets(byteAt(6)).forEach { reply(it) }
            c.startsWith("5603") -> { if (offlineSessions.isNotEmpty()) offlineSessions.removeAt(0); reply("560300") }
        }
    }

    private fun hrvFrame(r: HrvRecord, index: Int, sum: Int) =
        "5801" + "%03X".format(sum) + "%03X".format(index) + hex2(r.type) + "%08X".format(deviceSeconds(r.time)) +
            hex2(r.maxHr) + hex2(r.minHr) + hex2(r.avgHr) + hex4((r.sdnn * 100).toInt()) + hex4((r.rmssd * 100).toInt()) +
            hex2(r.pnn50) + hex4((r.avgRri * 10).toInt())

    /** The 5602 packets of one data type of the first offline session (none: one empty packet). */
    private fun offlinePackets(type: Int): List<String> {
        val session = offlineSessions.firstOrNull()
        val (samples, width) = when (type) {
            0 -> (session?.heartRates ?: listOf()) to 2
            1 -> (session?.strides ?: listOf()) to 2
            2 -> (session?.rris ?: listOf()) to 4
            3 -> (session?.breaths ?: listOf()).map { (it * 10).toInt() } to 4
            else -> (session?.alphaHrv ?: listOf()).map { (it * 100).toInt() } to 2
        }
        // The app reads samples from char 14 and never the last 2 (1-byte) or 4 (2-byte) chars of a frame.
        val perPacket = if (width == 2) 12 else 6
        if (samples.isEmpty()) return listOf("5602" + "00" + "0000" + "0000")
        val chunks = samples.chunked(perPacket)
        return chunks.mapIndexed { i, chunk ->
            "5602" + hex2(chunk.size) + hex4(chunks.size) + hex4(i) + chunk.joinToString("") { if (width == 2) hex2(it) else hex4(it) }
        }
    }

    private fun hrvTest(step: Int, service: String) {
        fun reply(hex: String) = send(hex, service = service)
        when (step) {
            // Worn, ready: reported a moment after the command, as a belt reports after it has looked.
            1 -> radio.schedule({ reply("5701" + "00" + "00" + "01" + hex4(testFrames)) }, 200, TimeUnit.MILLISECONDS)
            2 -> {
                for (i in 1..testFrames) {
                    Thread.sleep(testFrameMs)
                    reply("5702" + "0".repeat(10) + hex4(i) + hex4(testFrames) + hex4(testFrames - i))
                }
                hrvRecords += hrvTestResult ?: HrvRecord(
                    System.currentTimeMillis() / 1000, heartRate.toInt() + 8, heartRate.toInt() - 6, heartRate.toInt(),
                    42.0, 50.0, 20, 60000.0 / heartRate
                )
                reply("5700" + "0".repeat(22) + "00")   // advice 00: finished
            }
            else -> reply("5700" + "0".repeat(22) + "01")
        }
    }

    private fun spo2Test(ct: Int, prefix: String, service: String) {
        fun reply(hex: String) = send(hex, service = service)
        if (ct == 0) {
            reply("0900000000")
            return
        }
        reply("09" + hex2(ct))
        val result = spo2TestResult ?: Spo2Record(LocalDateTime.now(), 98, 0, 2.5)
        for (i in 1..testFrames) {
            Thread.sleep(testFrameMs)
            reply("120300" + "000000" + result.time.format(YYMMDDHHMMSS) + hex2(100 * i / testFrames) + "00" + hex2((result.pi * 10).toInt()))
        }
        spo2Records += result
        reply(prefix + "09" + "00000000" + "AA" + "00" + "00")   // status 00: success
    }

    companion object {
        const val SERVICE_A = "16cdb6c0-277a-0553-a4fd-cc7a6bb16428"
        const val NOTIFY_A = "16cdb6c1-277a-0553-a4fd-cc7a6bb16428"
        const val WRITE_A = "16cdb6c3-277a-0553-a4fd-cc7a6bb16428"
        const val SERVICE_B = "f000efe0-0451-4000-0000-00000000b000"
        const val NOTIFY_B = "f000efe3-0451-4000-0000-00000000b000"
        const val WRITE_B = "f000efe1-0451-4000-0000-00000000b000"
        const val BATTERY_SERVICE = "0000180f-0000-1000-8000-00805f9b34fb"
        const val BATTERY_LEVEL = "00002a19-0000-1000-8000-00805f9b34fb"
        const val HEART_RATE_SERVICE = "0000180d-0000-1000-8000-00805f9b34fb"
        const val HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb"
        const val BODY_SENSOR_LOCATION = "00002a38-0000-1000-8000-00805f9b34fb"
        const val INFO_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb"
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private val YYMMDDHHMMSS = DateTimeFormatter.ofPattern("yyMMddHHmmss")

        fun hex2(v: Int) = "%02X".format(v and 0xFF)
        fun hex4(v: Int) = "%04X".format(v and 0xFFFF)
        fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        /** A frame as the belt sends it: upper-case hex, padded with zeros to 20 bytes. */
        fun frame(s: String) = s.uppercase().padEnd(40, '0')
        /** The belt keeps local time: epoch seconds shifted by the zone's standard offset. */
        fun deviceSeconds(epochSeconds: Long) = epochSeconds + TimeZone.getDefault().rawOffset / 1000
    }
}
