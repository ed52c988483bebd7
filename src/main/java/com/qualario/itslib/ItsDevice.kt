/*
 * Parses a scrambled byte record into an ItsDevice. The array is descrambled in place and its
 * trailing checksum verified. Then the type, a three-byte id and a flag byte are read, and the
 * flags select optional fields read in a fixed order: company value, device location, vehicle
 * location. A checksum mismatch or a truncated field yields null.
 */
package com.qualario.itslib

class ItsDevice {
    var type: Byte = 0; private set
    var id: Int = 0; private set
    var isHubConn: Boolean = false; private set
    var isTabletConn: Boolean = false; private set
    var isCrcCompany: Boolean = false; private set
    var crcCompany: Short = 0; private set
    var isDeviceLocation: Boolean = false; private set
    var isVehicleLocation: Boolean = false; private set
    var deviceLocation: ByteArray? = null; private set
    var vehicleLocation: ByteArray? = null; private set
    var certificate: Boolean = false; private set
    var wired: Boolean = false; private set


    companion object {

        fun fromRaw(raw: ByteArray): ItsDevice? {
            if (raw.size < 5) return null
            // This must precede the checksum check, since the sum is taken over descrambled bytes;
            // the caller's array stays modified even on a null result.
            decode(raw)
            // The last byte is the additive checksum of all preceding bytes
            val crc = raw.dropLast(1)
            // Bytes are added as signed values and masked to 0..255, which equals an unsigned sum
            // modulo 256.
            val actualCrc = crc.fold(0) { acc, b -> (acc + b) and 0xFF }
            val expectedCrc = raw.last().toInt() and 0xFF
            if (actualCrc != expectedCrc) return null
            val device = ItsDevice()
            var offset = 0

            device.type = raw[offset++]
            device.id = getInt3(raw, offset)
            offset += 3

            val flags = raw[offset++]
            device.apply {
                isHubConn = bitValue(flags, 0)
                isTabletConn = bitValue(flags, 1)
                isCrcCompany = bitValue(flags, 2)
                isDeviceLocation = bitValue(flags, 3)
                isVehicleLocation = bitValue(flags, 4)
                // Bit 6 is inverted, so a clear bit means certificate is true; bit 5 is not read.
                certificate = !bitValue(flags, 6)
                wired = bitValue(flags, 7)
            }

            if (device.isCrcCompany) {
                if (offset + 2 > raw.size) return null
                device.crcCompany = getShort2(raw, offset)
                offset += 2
            }
            if (device.isDeviceLocation) {
                if (offset >= raw.size) return null
                // The length byte is read as unsigned, so lengths from 0 to 255 are accepted.
                val length = raw[offset++].toInt() and 0xFF
                if (length > 0) {
                    if (offset + length > raw.size) return null
                    device.deviceLocation = raw.copyOfRange(offset, offset + length)
                    // Advancing past the device location lets a following vehicle location length
                    // byte be read from the right place.
                    offset += length
                }
            }

            if (device.isVehicleLocation) {
                if (offset >= raw.size) return null
                val length = raw[offset++].toInt() and 0xFF
                // A zero length leaves the field null; the offset is not advanced here because
                // nothing is read after this field.
                if (length > 0) {
                    if (offset + length > raw.size) return null
                    device.vehicleLocation = raw.copyOfRange(offset, offset + length)
                }
            }
            return device
        }

        // Descrambles the payload in place: each byte is rotated left by (position % 7)
        // and XORed with (position % 255), where position starts at 1.
        private fun decode(raw: ByteArray) {
            raw.forEachIndexed { idx, b ->
                raw[idx] = (shl(b, (idx + 1) % 7) or shr(b, 8 - ((idx + 1) % 7)))
                    .xor((idx + 1) % 255)
                    .toByte()
            }
        }

        private fun shl(a: Byte, count: Int): Int = a.toUnsigned() shl count

        private fun shr(a: Byte, count: Int): Int = a.toUnsigned() shr count
    }
}
