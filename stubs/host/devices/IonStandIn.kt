package devices

import com.qualario.itslib.crc16
import com.qualario.itslib.getInt3
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.request.Frame40Request
import com.qualario.itslib.toByteArray2
import com.qualario.itslib.toByteArray3
import java.util.Calendar
import java.util.TimeZone

/**
 * Stand-in iON hub (advertises as type 0x0F, answers as the iON, type 0x0E), see BleDevice. It
 * keeps its own tables of linked devices (type and serial) and of linked third-party devices
 * (flowmeters, by their 6-byte id), and answers the firmware, configuration, public IP and
 * linked-device queries from its state; link and unlink requests change the tables. It takes a
 * firmware upload (FirmwareUpload), acknowledging each block; validate and apply must name the
 * file that was defined.
 */
class IonStandIn(mac: String, val id: Int, private val key: ByteArray, var version: String = "0.12") : BleDevice(mac, "iON") {
    var plate = "1234-BCD"
    var publicIp = "81.45.12.7"
    /** Its clock; null runs it on the current time. */
    var clock: java.util.Date? = null
    /** The firmware answer beyond major and minor: bootloader and library versions, and the update state of each part. */
    var bootloader = 10
    var library = 2
    var bootloaderState = 0
    var applicationState = 0
    var libraryState = 0
    val linked = mutableListOf<Pair<Int, Int>>()
    val linkedThird = mutableListOf<List<Byte>>()
    val upload = FirmwareUpload()
    /** The file id of the upload it was last told to define; validate and apply name it. */
    private var uploading = 0
    /** The link payloads as received, for the firmware-dependent form of the request. */
    val linkRequests = mutableListOf<ByteArray>()

    fun advertPayload() = scrambled(byteArrayOf(0x0F) + id.toByteArray3() + 0x04.toByte() + crc16(key).toShort().toByteArray2())

    override fun scanRecord() = manufacturerData(0x0059, advertPayload())

    override fun answer(request: Frame40): List<Frame40Request> {
        val data = request.data
        return listOf(when (request.cmd.toInt()) {
            0x51 -> if (data.contentEquals(key)) reply(TYPE, id, request, 0x45, byteArrayOf(request.seq, 0x51)) else nack(request, 1)
            0x09 -> version.split('.').map { it.toInt().toByte() }.let { (major, minor) ->
                reply(TYPE, id, request, 0x09, byteArrayOf(TYPE, major) + bootloader.toShort().toByteArray2() + byteArrayOf(bootloaderState.toByte(), major, minor, applicationState.toByte()) +
                    library.toShort().toByteArray2() + libraryState.toByte())
            }
            0x01 -> reply(TYPE, id, request, 0x01, config())
            0x04 -> reply(TYPE, id, request, 0x04, byteArrayOf(0, 0))
            0x52 -> reply(TYPE, id, request, 0x52, publicIp.split('.').map { it.toInt().toByte() }.toByteArray())
            0x57 -> when (data[0].toInt()) {
                0 -> reply(TYPE, id, request, 0x57, byteArrayOf(linked.size.toByte()) + linked.flatMap { (type, serial) ->
                    (byteArrayOf(type.toByte()) + serial.toByteArray3() + ByteArray(11).also { it[0] = -1 }).toList()
                })
                1 -> ack(request).also { linkRequests.add(data); linked.add(Pair(data[1].toInt(), data.getInt3(2))) }
                else -> ack(request).also { linked.remove(Pair(data[1].toInt(), data.getInt3(2))) }
            }
            0x5D -> when (data[0].toInt()) {
                0 -> reply(TYPE, id, request, 0x5D, byteArrayOf(linkedThird.size.toByte()) + linkedThird.flatMap { listOf<Byte>(0, -1, 6) + it + ByteArray(6).toList() })
                1 -> ack(request).also { linkedThird.add(data.drop(4)) }
                else -> ack(request).also { linkedThird.remove(data.drop(4)) }
            }
            0x31 -> { uploading = data[0].toInt(); if (upload.define(data)) ack(request) else nack(request, 12) }
            0x32 -> ack(request).also { upload.block(data) }
            0x34 -> if (data[0].toInt() == uploading && upload.validate()) ack(request) else nack(request, 4)
            0x35 -> upload.apply()?.takeIf { data[4].toInt() == uploading }?.let { version = it; ack(request) } ?: nack(request, 5)
            0x36 -> ack(request)
            else -> nack(request, 3)
        })
    }

    /** Serial, no Bluetooth password, its clock (UTC, year from 2000), the plate, then the rest at zero. */
    private fun config(): ByteArray {
        val now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clock?.let { time = it } }
        val clock = listOf(now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)).map { it.toByte() }
        return ByteArray(3) + id.toByteArray3() + ByteArray(10) + clock + plate.length.toByte() + plate.toByteArray() + ByteArray(25)
    }

    private fun ack(request: Frame40) = reply(TYPE, id, request, 0x30, byteArrayOf(request.seq, request.cmd))

    private fun nack(request: Frame40, error: Int) = reply(TYPE, id, request, 0x31, byteArrayOf(request.seq, request.cmd, error.toByte()))

    companion object {
        const val TYPE: Byte = 0x0E
    }
}
