package devices

import com.qualario.itslib.crc16
import com.qualario.itslib.getInt4
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.request.Frame40Request
import com.qualario.itslib.toByteArray2
import com.qualario.itslib.toByteArray3
import com.qualario.itslib.toByteArray4
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in iTS wireless temperature probe (device type 0x09), see BleDevice. It shares the app's
 * licence key (its company CRC is crc16 of companyKey, normally the same key) and keeps its own
 * temperature, clock (null while it is not set), location, firmware and adjust parameters, and its
 * logs of temperature records and incidences. Its live state and the records asked for by date go
 * out AES-encrypted and shuffled, as the app's decrypter expects.
 */
class ItsStandIn(
    mac: String,
    val id: Int,
    private val key: ByteArray,
    private val companyKey: ByteArray = key,
    private val wired: Boolean = false
) : BleDevice(mac, "iTS") {
    var temperature = 4.25
    var location = "Trailer 12"
    /** Firmware "major.minor" and the CRCs of its firmware and of its parameters. */
    var firmware = "1.7"
    var firmwareCrc = 0x1234
    var paramsCrc = 0x5678
    /** Adjust parameters: offset and slope in hundred-thousandths. */
    var adjustOffset = 25000
    var adjustSlope = 102000
    private var clockSet: Int? = null
    private var clockSetAt = 0L
    var stateRequests = 0
        private set
    /** Logged temperatures: seconds since 2000 to degrees. */
    val temperatureLog = sortedMapOf<Int, Double>()
    /** Logged incidences: seconds since 2000 to the type byte and its parameters. */
    val incidenceLog = sortedMapOf<Int, ByteArray>()

    /** Seconds since 2000-01-01 UTC on the device clock, or null while it is invalid. */
    var clock: Int?
        get() = clockSet?.let { it + ((System.currentTimeMillis() - clockSetAt) / 1000).toInt() }
        set(value) {
            clockSet = value
            clockSetAt = System.currentTimeMillis()
        }

    /** The manufacturer data after the company id, as the app slices it from the record. */
    fun advertPayload(): ByteArray {
        // flags: bit 2 company CRC follows, bit 6 clear = certified, bit 7 wired
        val flags = (0x04 or if (wired) 0x80 else 0).toByte()
        return scrambled(byteArrayOf(TYPE) + id.toByteArray3() + flags + crc16(companyKey).toShort().toByteArray2())
    }

    override fun scanRecord() = manufacturerData(0x0059, advertPayload())

    override fun answer(request: Frame40): List<Frame40Request> {
        val seq = request.seq
        return listOf(when (request.cmd.toInt()) {
            0x51 -> if (request.data.contentEquals(key)) ack(request) else nack(request, 1)
            0x07 -> {
                stateRequests++
                reply(TYPE, id, request, 0x07, byteArrayOf(0, 10) + encrypt(shuffle(state(seq))) + byteArrayOf(0, 0))
            }
            0x04 -> records(request, 2, temperatureLog.mapValues { (time, temp) ->
                val body = time.toByteArray4() + 0.toByte() + Math.round(temp * 100).toInt().toShort().toByteArray2()
                body + crc16(body).toShort().toByteArray2()
            })
            0x05 -> records(request, 3, incidenceLog.mapValues { (time, incidence) -> time.toByteArray4() + incidence })
            0x01 -> clock?.let { reply(TYPE, id, request, 0x01, byteArrayOf(seq) + it.toByteArray4()) } ?: nack(request, 2)
            0x09 -> reply(TYPE, id, request, 0x09, byteArrayOf(seq) + firmware.split('.').map { it.toByte() } + firmwareCrc.toShort().toByteArray2() + paramsCrc.toShort().toByteArray2())
            0x03 -> location.toByteArray().let { reply(TYPE, id, request, 0x03, byteArrayOf(seq, it.size.toByte()) + it) }
            0x08 -> reply(TYPE, id, request, 0x08, byteArrayOf(seq) + adjustOffset.toByteArray4() + adjustSlope.toByteArray4())
            0x0B -> {
                clock = request.data.getInt4(0)
                ack(request)
            }
            else -> nack(request, 3)
        })
    }

    /** The records dated from..to (the request's two dates at [at]), seq first and a CRC last, in one last page. */
    private fun records(request: Frame40, at: Int, records: Map<Int, ByteArray>): Frame40Request {
        val from = request.data.getInt4(at)
        val to = request.data.getInt4(at + 4)
        val body = records.filterKeys { it in from..to }.values.fold(byteArrayOf(request.seq)) { all, record -> all + record }
        val plain = body + crc16(body).toShort().toByteArray2()
        return reply(TYPE, id, request, request.cmd, byteArrayOf(1) + plain.size.toShort().toByteArray2() + encrypt(shuffle(plain)) + byteArrayOf(0, 0))
    }

    private fun ack(request: Frame40) = reply(TYPE, id, request, 0x45, byteArrayOf(request.seq, request.cmd))

    private fun nack(request: Frame40, error: Int) = reply(TYPE, id, request, 0x0F, byteArrayOf(request.seq, request.cmd, error.toByte()))

    /** seq, state, date, temperature in hundredths, and the CRC of those 8 bytes. */
    private fun state(seq: Byte): ByteArray {
        val body = byteArrayOf(seq, 0) + (clock ?: 1).toByteArray4() + Math.round(temperature * 100).toInt().toShort().toByteArray2()
        return body + crc16(body).toShort().toByteArray2()
    }

    private fun encrypt(data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("REPLACE_WITH_KEY".toByteArray(), "AES"))
        return cipher.doFinal(data.copyOf((data.size + 15) / 16 * 16))
    }

    companion object {
        const val TYPE: Byte = 0x09

        /** The inverse of Frame40Response.unshuffle; the first byte picks the scheme. */
        fun shuffle(plain: ByteArray): ByteArray {
            val n = plain.size
            val out = plain.copyOf()
            when ((plain[0].toInt() and 0xFF) % 3) {
                1 -> for (i in 1 until n) out[i] = if (i % 2 != 0) plain[n - i] else plain[n - i].toInt().inv().toByte()
                2 -> for (i in 1 until n) if (i % 2 != 0) out[i] = plain[i].toInt().inv().toByte()
                else -> for (i in 1 until (n + 1) / 2) {
                    out[2 * i] = plain[2 * i - 1].toInt().inv().toByte()
                    out[2 * i - 1] = plain[2 * i]
                }
            }
            return out
        }
    }
}
