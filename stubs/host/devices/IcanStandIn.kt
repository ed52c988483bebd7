package devices

import com.qualario.itslib.crc16
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.request.Frame40Request
import com.qualario.itslib.toByteArray2
import com.qualario.itslib.toByteArray3
import com.qualario.itslib.toByteArray4

/**
 * Stand-in iCAN CAN-bus bridge (device type 0x0D), see BleDevice. It reports its firmware versions
 * and an online report (TPMS per tyre, EBS, its own status) from its state, and takes a firmware
 * upload: define, blocks at the offsets it asks for, validate (CRC of what it holds), apply (it
 * then runs the version written at the head of the image) and validate-and-check.
 */
class IcanStandIn(mac: String, val id: Int, private val key: ByteArray, var version: String = "1.4") : BleDevice(mac, "iCAN") {
    /** Tyres: axle (1..15), oil temperature in tenths, tyre temperature in degrees C. */
    var tyres = listOf(Triple(1, 215, 24), Triple(2, 198, 31))
    var speed = 62
    var odometerMeters = 123_456_789
    var batteryPercent = 87
    var reportRequests = 0
        private set
    val upload = FirmwareUpload()

    override fun scanRecord() = manufacturerData(0x0059, advertPayload())

    fun advertPayload() = scrambled(byteArrayOf(TYPE) + id.toByteArray3() + 0x04.toByte() + crc16(key).toShort().toByteArray2())

    override fun answer(request: Frame40): List<Frame40Request> {
        val data = request.data
        return listOf(when (request.cmd.toInt()) {
            0x51 -> if (data.contentEquals(key)) ack(request) else nack(request, 1)
            0x4A -> firmwareVersion(request)
            0x4E -> {
                reportRequests++
                reply(TYPE, id, request, 0x4E, tlv(16, tpms()) + tlv(19, ebs()) + tlv(22, byteArrayOf(1, 5, batteryPercent.toByte())))
            }
            0x31 -> if (upload.define(data)) ack(request) else nack(request, 12)
            0x32 -> reply(TYPE, id, request, 0x40, upload.block(data).toByteArray4())
            0x34 -> if (upload.validate()) ack(request) else nack(request, 4)
            0x35 -> upload.apply()?.let { version = it; ack(request) } ?: nack(request, 5)
            0x36, 0x0E -> ack(request)
            else -> nack(request, 3)
        })
    }

    private fun firmwareVersion(request: Frame40): Frame40Request {
        val (major, minor) = version.split('.').map { it.toInt().toByte() }
        // type, hardware, bootloader 1.2, state, softdevice 7.0.0, state, application, state, library 3, state
        val data = byteArrayOf(2, 1, 0, 12, 0, 7, 0, 0, 0, major, minor, 0, 0, 3, 0)
        return reply(TYPE, id, request, 0x4A, data)
    }

    private fun tlv(type: Int, payload: ByteArray) = byteArrayOf(type.toByte(), payload.size.toByte()) + payload

    /** Sending type 0: five bytes a tyre (axle, oil temperature, tyre temperature in K, states). */
    private fun tpms() = byteArrayOf(0) + tyres.flatMap { (axle, oil, temp) ->
        listOf(axle.toByte(), oil.toByte()) + (temp + 273).toShort().toByteArray2().toList() + 0x01.toByte()
    }

    /** Version, speed, odometer (m), voltage, axle load, warnings, two empty blocks, ISO state and values. */
    private fun ebs() = byteArrayOf(1, speed.toByte()) + odometerMeters.toByteArray4() + byteArrayOf(120) +
        500.toShort().toByteArray2() + byteArrayOf(0x11) + 0.toByteArray4() + 0.toByteArray4() +
        byteArrayOf(0x3F, 100, 120, 125, 126, 127, 110)

    private fun ack(request: Frame40) = reply(TYPE, id, request, 0x45, byteArrayOf(request.seq, request.cmd))

    private fun nack(request: Frame40, error: Int) = reply(TYPE, id, request, 0x46, byteArrayOf(request.seq, request.cmd, error.toByte()))

    companion object {
        const val TYPE: Byte = 0x0D
    }
}
