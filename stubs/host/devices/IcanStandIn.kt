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
    /** Tyres: axle (1..15), oil temperature in tenths (a signed byte), tyre temperature in degrees C. */
    var tyres = listOf(Triple(1, 102, 24), Triple(2, 98, 31))
    /** The state byte sent with every tyre. */
    var tyreStates = 0x01
    var speed = 62
    var odometerMeters = 123_456_789
    /** The EBS block after the odometer: voltage (0.2 V steps), axle load (2 kg steps), lamp bits, ISO voltage and the pressures in bar (demand, suspension, reservoir, delivery, right delivery; 0.05 steps). */
    var voltage = 24.0
    var axleLoad = 1000
    var lamps = 0x11
    var isoVoltage = 5.0
    var pressures = listOf(6.0, 6.25, 6.3, 6.35, 5.5)
    var batteryPercent = 87
    var statusCode = 5
    var bootloader = "1.2"
    var softdevice = "7.0.0"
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
                reply(TYPE, id, request, 0x4E, tlv(16, tpms()) + tlv(19, ebs()) + tlv(22, byteArrayOf(1, statusCode.toByte(), batteryPercent.toByte())))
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
        // type, hardware, bootloader (tenths), state, softdevice, state, application, state, library 3, state
        val data = byteArrayOf(2, 1) + Math.round(bootloader.toDouble() * 10).toShort().toByteArray2() + 0.toByte() +
            softdevice.split('.').map { it.toByte() } + byteArrayOf(0, major, minor, 0, 0, 3, 0)
        return reply(TYPE, id, request, 0x4A, data)
    }

    private fun tlv(type: Int, payload: ByteArray) = byteArrayOf(type.toByte(), payload.size.toByte()) + payload

    /** Sending type 0: five bytes a tyre (axle, oil temperature, tyre temperature in K, states). */
    private fun tpms() = byteArrayOf(0) + tyres.flatMap { (axle, oil, temp) ->
        listOf(axle.toByte(), oil.toByte()) + (temp + 273).toShort().toByteArray2().toList() + tyreStates.toByte()
    }

    /** Version, speed, odometer (m), voltage, axle load, warnings, two empty blocks, ISO state and values. */
    private fun ebs() = byteArrayOf(1, speed.toByte()) + odometerMeters.toByteArray4() + Math.round(voltage / 0.2).toByte() +
        (axleLoad / 2).toShort().toByteArray2() + lamps.toByte() + 0.toByteArray4() + 0.toByteArray4() +
        byteArrayOf(0x3F) + (listOf(isoVoltage) + pressures).map { Math.round(it / 0.05).toByte() }

    private fun ack(request: Frame40) = reply(TYPE, id, request, 0x45, byteArrayOf(request.seq, request.cmd))

    private fun nack(request: Frame40, error: Int) = reply(TYPE, id, request, 0x46, byteArrayOf(request.seq, request.cmd, error.toByte()))

    companion object {
        const val TYPE: Byte = 0x0D
    }
}
