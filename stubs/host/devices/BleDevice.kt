package devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.SystemClock
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.FrameBuffer
import com.qualario.itslib.mdt3.request.Frame40Request
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Stand-in for a Bluetooth LE device (a host that is not rebuilt), on Robolectric's Bluetooth
 * shadows under RxAndroidBle's real code. It advertises its manufacturer data, accepts a GATT
 * connection with the Nordic-UART characteristics that RxBLEHandler uses, reads the Frame40 frames
 * the app writes and sends back, in notifications of at most 20 bytes, the frames that answer()
 * computes from each request and the device's own state.
 */
abstract class BleDevice(val mac: String, private val name: String) {
    val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)!!
    var rssi = -55
    private val frames = FrameBuffer()
    private val worker = Executors.newSingleThreadExecutor()
    private var gatt: BluetoothGatt? = null
    private lateinit var appCallback: BluetoothGattCallback
    private lateinit var rx: BluetoothGattCharacteristic

    /** The advertising record: its AD structures as they go on the air. */
    protected abstract fun scanRecord(): ByteArray

    /** The frames that answer one request, already composed. */
    open fun answer(request: Frame40): List<Frame40Request> = emptyList()

    /** Makes the device visible to scans that start from now on and to those running. */
    fun install(): BleDevice {
        shadowOf(device).setName(name)
        shadowOf(device).setCreatedBond(true)
        shadowOf(device).setGattConnectionInterceptor { accept(it) }
        advertise()
        return this
    }

    /** Sends the current advert (scans started later get it too). */
    fun advertise() {
        val result = ScanResult(device, ScanRecord.parseFromBytes(scanRecord()), rssi, SystemClock.elapsedRealtimeNanos())
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        scanner.scanCallbacks.toList().forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        scanner.addScanResult(result)
    }

    /** The device goes out of reach: the app's connection hears that it is lost. */
    fun drop() = shadowOf(gatt!!).notifyDisconnection(mac)

    private fun accept(connection: BluetoothGatt) {
        val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        rx = BluetoothGattCharacteristic(RX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        rx.addDescriptor(BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        val tx = BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        service.addCharacteristic(rx)
        service.addCharacteristic(tx)
        val shadow = shadowOf(connection)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(rx)
        appCallback = shadow.gattCallback
        shadow.setGattCallback(Relay())
        gatt = connection
        shadow.notifyConnection(mac)
    }

    private fun received(bytes: ByteArray) {
        frames.add(bytes).forEach { raw ->
            Frame40.fromRaw(raw)?.let { request -> answer(request).forEach { notify(it.raw()) } }
        }
    }

    private fun notify(frame: ByteArray) {
        frame.toList().chunked(20).forEach { chunk ->
            rx.value = chunk.toByteArray()
            appCallback.onCharacteristicChanged(gatt, rx)
        }
    }

    /** A reply frame from this device: its type and id as source, the app as target. */
    protected fun reply(sourceType: Byte, source: Int, request: Frame40, cmd: Byte, data: ByteArray) = Frame40Request().apply {
        setSourceType(sourceType)
        setSource(source)
        setTargetType(request.sourceType)
        setTarget(request.source)
        setSeq(request.seq)
        setCmd(cmd)
        setData(data)
        compose()
    }

    /** Hands every GATT event on to the app and reads what the app writes. */
    private inner class Relay : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = appCallback.onConnectionStateChange(gatt, status, newState)
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = appCallback.onServicesDiscovered(gatt, status)
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = appCallback.onDescriptorWrite(gatt, descriptor, status)
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = appCallback.onMtuChanged(gatt, mtu, status)
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val bytes = characteristic.value.copyOf()
            appCallback.onCharacteristicWrite(gatt, characteristic, status)
            worker.execute { received(bytes) }
        }
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        val RX: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
        val TX: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        val CCC: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /**
         * A Frame40 device's advert payload as it goes on the air: the plain bytes and their
         * additive checksum, each byte at position p (from 1) XORed with p % 255 and rotated right
         * by p % 7 (what ItsDevice/IcanDevice/IonDevice.fromRaw undo).
         */
        fun scrambled(plain: ByteArray): ByteArray {
            val bytes = plain + plain.fold(0) { sum, b -> sum + (b.toInt() and 0xFF) }.toByte()
            return ByteArray(bytes.size) { i ->
                val p = i + 1
                val x = (bytes[i].toInt() xor (p % 255)) and 0xFF
                val n = p % 7
                ((x ushr n) or (x shl (8 - n))).toByte()
            }
        }

        /** The manufacturer AD structure (company id little-endian), first in the record. */
        fun manufacturerData(company: Int, payload: ByteArray) =
            byteArrayOf((3 + payload.size).toByte(), 0xFF.toByte(), company.toByte(), (company shr 8).toByte()) + payload
    }
}
