package com.qualario.itslib

class FlowMeterDevice {

    var type: Byte = 0
        private set

    var id: String = ""
        private set

    /* Parameters */
    // liter
    var totalFuelUsed = 0.0
        private set

    // idle. dikali 0.001
    var totalFuelIdle = 0.0
        private set

    var totalFuelOptima = 0.0
        private set

    // dikali 0.001
    var totalFuelOverload = 0.0
        private set

    // dikali 0.001
    var totalFuelCheat = 0.0
        private set

    companion object {

        /**
         * 0-0.    1 byte. device type
         * 1-2.    2 byte. device serial
         *
         * bila DEVICE ID adalah 63288 :
         * 3-6.    4 byte. liter fuel used
         * 7-10.   4 byte. 0.001 * idle fuel
         * 11-14.  4 byte. fuel optima
         * 15-18.  4 byte. 0.001 * fuel overload
         * 19-22.  4 byte. 0.001 * fuel cheat
         *
         */
        fun fromRaw(raw: ByteArray) : FlowMeterDevice? {
            // Five bytes are required even though the header is only three.
            if (raw.size < 5) return null

            val f = FlowMeterDevice()
            var pos = 0

            // | 1 byte |
            f.type = raw[pos++]
            // | 2 bytes |
            f.id = getShort2(raw, pos).reverseBytes()
            pos += 2

            // The serial is compared as its decimal string, after byte reversal.
            if (f.id == "63288") {
                // The five 4-byte fields need 20 bytes past the 3-byte header, so 23 bytes in all.
                if (raw.size < pos + 5 * 4) return null
                // | 4 byte x 2 |
                f.totalFuelUsed = getInt4(raw, pos).reverseBytes().toDouble()
                pos += 4
                f.totalFuelIdle = getInt4(raw, pos).reverseBytes().toDouble() * 0.001
                pos += 4

                f.totalFuelOptima = getInt4(raw, pos).reverseBytes().toDouble()
                pos += 4
                f.totalFuelOverload = getInt4(raw, pos).reverseBytes().toDouble() * 0.001
                pos += 4

                f.totalFuelCheat = getInt4(raw, pos).reverseBytes().toDouble() * 0.001
            }
            // For any other serial, all fuel fields stay 0.0.
            return f
        }
    }
}
