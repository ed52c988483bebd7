/*
 * Parses a raw byte packet: fromRaw unscrambles it in place with decode and checks a one-byte sum
 * checksum. It then reads a type, a three-byte id and a flag byte whose set bits pull in an
 * optional company CRC and a length-prefixed vehicle location; any failed check returns null.
 */
package com.qualario.itslib

class IcanDevice {

    var type: Byte = 0
        private set

    var id: Int = 0 // 3 byte
        private set

    var isHubConn: Boolean = false // jika dari hub
        private set
    var isTabletConn: Boolean = false
        private set
    var isCrcCompany: Boolean = false // crc company present
        private set
    var isVehicleLocation: Boolean = false // vehicle location as string, one byte to describe length
        private set

    var isDataScanResponse: Boolean = false
        private set

    var crcCompany: Short = 0
         private set

    var vehicleLocation: ByteArray? = null
        private set

    companion object {
        /**
         * @return null jika raw length < 5 or crc 8-bit error
         */
        fun fromRaw(raw: ByteArray) : IcanDevice? {
            if (raw.size < 5) return null

            // Decoding happens in place, so the caller's array is changed and the checksum is
            // taken over the decoded bytes.
            decode(raw)

            val crc = raw.sliceArray(0 until raw.size-1).sumBy { it.toInt() }
            // Only the low eight bits of the sum count, so bytes 0x01 and 0xFF sum to 0 and need a
            // last byte of 0x00.
            if (crc and 255 != toUnsigned(raw.last())) return null

            val i = IcanDevice()

            var index = 0
            i.type = raw[index++]
            i.id = getInt3(raw, index)
            index += 3
            // hub/tab/company/loc/scan response bit 0-4. bit 5-7 unused
            i.isHubConn = bitValue(raw[index], 0)
            i.isTabletConn = bitValue(raw[index], 1)
            i.isCrcCompany = bitValue(raw[index], 2)
            i.isVehicleLocation = bitValue(raw[index], 3)
            i.isDataScanResponse = bitValue(raw[index], 4)
            index += 1

            if (i.isCrcCompany) {
                if (index + 2 > raw.size) return null
                i.crcCompany = getShort2(raw, index)
                index += 2
            }

            if (i.isVehicleLocation) {
                if (index >= raw.size) return null
                // len is a signed byte, so values from 0x80 up read as negative and, like zero,
                // leave vehicleLocation null.
                val len = raw[index++]
                if (len > 0) {
                    if (index + len > raw.size) return null
                    i.vehicleLocation = raw.sliceArray(index until(index+len))
                }
            }

            return i
        }

        private fun decode(b: ByteArray) {
            var bi = 0
            val len = b.size
            repeat(len) { i ->
                b[bi] = ((shl(b[bi], (i+1) % 7) or shr(b[bi], 8 - ((i+1) % 7))) xor ((i + 1) % 255)).toByte()
                bi++
            }
        }

        private fun shl(a: Byte, count: Int): Int {
            return toUnsigned(a) shl count
        }

        private fun shr(a: Byte, count: Int): Int {
            return toUnsigned(a) shr count
        }
    }

}
