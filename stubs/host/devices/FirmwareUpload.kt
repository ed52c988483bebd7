package devices

import com.qualario.itslib.crc16
import com.qualario.itslib.getInt4
import com.qualario.itslib.getShort2
import java.io.ByteArrayOutputStream

/**
 * A stand-in device's side of a firmware upload: define (id, size, CRC), blocks at the offset it
 * has reached, validate (size and CRC of what it received), apply (it then runs the version
 * written at the head of the image, "name version").
 */
class FirmwareUpload {
    /** The image it holds (received, or already there). */
    var image: ByteArray? = null
    var blocksReceived = 0
        private set
    private var receiving = ByteArrayOutputStream()
    private var size = 0
    private var crc = 0

    /** Data: id, size (4), CRC (2). False when it already holds that file. */
    fun define(data: ByteArray): Boolean {
        size = data.getInt4(1)
        crc = data.getShort2(5).toInt() and 0xFFFF
        receiving = ByteArrayOutputStream()
        return image?.let { crc16(it) } != crc
    }

    /** Data: id, offset (4), bytes. Returns the offset it asks for next. */
    fun block(data: ByteArray): Int {
        if (data.getInt4(1) == receiving.size()) receiving.write(data, 5, data.size - 5)
        blocksReceived++
        return receiving.size()
    }

    fun validate(): Boolean = receiving.toByteArray().let { received ->
        (received.size == size && crc16(received) == crc).also { if (it) image = received }
    }

    /** The version of the image it now runs, or null with no image. */
    fun apply(): String? = image?.let { String(it).substringBefore('\n').substringAfter(' ') }
}
