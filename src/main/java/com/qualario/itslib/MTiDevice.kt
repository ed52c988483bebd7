/*
 * Parses a scrambled device record into an MTiDevice. fromRaw descrambles the bytes in place,
 * checks a trailing checksum, then reads a five-byte header and the optional sections that its
 * flag bits select. It returns null when the record is too short or the checksum does not match.
 */
package com.qualario.itslib

class MTiDevice {
    var type: Byte = 0
        private set
    var id = 0
        private set
    var isHubConn = false
        private set
    var isTabletConn = false
        private set
    /**
     * Stays null unless the record flags a location section with a positive length.
     */
    var vehicleLocation: ByteArray? = null
        private set
    var isCrcCompany = false
        private set
    var crcCompany: Short = 0
        private set
    var isVehicleLocation = false
        private set
    var isDataScanResponse = false
        private set

    companion object {
        private fun shl(a: Byte, count: Int) = a.toUnsigned() shl count
        private fun shr(a: Byte, count: Int) = a.toUnsigned() shr count

        // Descrambles in place: each byte is rotated left by (position % 7)
        // and XORed with (position % 255), positions counted from 1.
        private fun decode(raw: ByteArray) {
            var count = 0
            raw.forEach {
                // Position 1 rotates by 1 and XORs with 1, while position 7 rotates by 0 and XORs
                // with 7.
                val v = ++count
                val d1 = v % 7
                val d2 = v % 255
                val value = shl(it, d1) or shr(it, 8 - d1)
                raw[count - 1] = (value xor d2).toByte()
            }
        }

        fun fromRaw(raw: ByteArray): MTiDevice? {
            if (raw.size < 5) return null
            // The caller's array is changed here, even when the method later returns null.
            decode(raw)
            // The last byte holds the low 8 bits of the sum of all preceding bytes
            val sum = raw.sliceArray(0..<(raw.size - 1)).fold(0) { s, i -> s + i }
            if (sum and 0xFF != raw.last().toUnsigned()) return null
            val device = MTiDevice()
            device.type = raw[0]
            device.id = raw.getInt3(1)
            // Byte 4 is a flag byte, and bits 0 to 4 set the five boolean fields.
            device.isHubConn = raw[4].bitValue(0)
            device.isTabletConn = raw[4].bitValue(1)
            device.isCrcCompany = raw[4].bitValue(2)
            device.isVehicleLocation = raw[4].bitValue(3)
            device.isDataScanResponse = raw[4].bitValue(4)
            var index = 5
            // Optional sections come in a fixed order: two CRC bytes first, then the
            // length-prefixed location, and each read is checked against the array size.
            if (device.isCrcCompany)
            {
                if (index + 2 > raw.size) return null
                device.crcCompany = raw.getShort2(index)
                index += 2
            }
            if (device.isVehicleLocation)
            {
                if (index >= raw.size) return null
                val length = raw[index++]
                if (length > 0) {
                    if (index + length > raw.size) return null
                    device.vehicleLocation = raw.sliceArray(index..<(index + length))
                }
            }
            return device
        }
    }
}
