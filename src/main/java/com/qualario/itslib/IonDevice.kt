/*
 * Turns a scrambled byte record into an IonDevice. fromRaw descrambles the caller's array in place
 * and verifies the trailing checksum. It then reads the type, a three-byte id and a flag byte
 * whose bits decide which optional fields follow, company value before vehicle location. Any
 * failed check yields null.
 */
package com.qualario.itslib

class IonDevice {
    var type: Byte = 0; private set
    var id: Int = 0; private set
    var isHubConn: Boolean = false; private set
    var isTabletConn: Boolean = false; private set
    var isCrcCompany: Boolean = false; private set
    var isVehicleLocation: Boolean = false; private set
    var isDataScanResponse: Boolean = false; private set
    var crcCompany: Short = 0; private set
    var vehicleLocation: ByteArray? = null; private set

    companion object {

        fun fromRaw(raw: ByteArray): IonDevice? {
            if (raw.size < 5) return null

            // This must run before the checksum, which is computed over descrambled bytes; the
            // caller's array stays altered even when null is returned later.
            decode(raw)

            // The last byte is the additive checksum of all preceding bytes
            val crc = raw.dropLast(1)
            // Signed bytes are summed and masked, which matches an unsigned sum modulo 256: bytes
            // 0x01 and 0xFF give 1 + (-1) = 0.
            val actualCrc = crc.fold(0) { acc, b -> (acc + b) and 0xFF }
            val expectedCrc = raw.last().toInt() and 0xFF
            if (actualCrc != expectedCrc) return null

            val device = IonDevice()
            var offset = 0

            device.type = raw[offset++]
            device.id = getInt3(raw, offset)
            offset += 3

            val flagsVehicle = raw[offset++]
            device.apply {
                isHubConn = bitValue(flagsVehicle, 0)
                isTabletConn = bitValue(flagsVehicle, 1)
                isCrcCompany = bitValue(flagsVehicle, 2)
                isVehicleLocation = bitValue(flagsVehicle, 3)
                isDataScanResponse = bitValue(flagsVehicle, 4)
            }

            if (device.isCrcCompany) {
                // Each optional read is checked against the array size first, so a set flag on a
                // record too short for its field returns null.
                if (offset + 2 > raw.size) return null
                device.crcCompany = getShort2(raw, offset)
                offset += 2
            }

            if (device.isVehicleLocation) {
                if (offset >= raw.size) return null
                val length = raw[offset++].toInt() and 0xFF
                // A zero length leaves vehicleLocation null rather than an empty array.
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
            var current = 1
            for (index in raw.indices) {
                // At position 1, byte 0x80 gives 0x100 or 0x01 = 0x101, XOR 1 gives 0x100, and
                // toByte keeps 0x00.
                raw[index] = (shl(raw[index], (current % 7)) or shr(raw[index], (8 - (current % 7))))
                    .xor(current++ % 255)
                    .toByte()
            }
        }

        private fun shl(a: Byte, count: Int): Int = a.toUnsigned() shl count

        private fun shr(a: Byte, count: Int): Int = a.toUnsigned() shr count
    }
}
