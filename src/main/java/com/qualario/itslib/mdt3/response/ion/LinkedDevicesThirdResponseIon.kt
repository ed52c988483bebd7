/*
 * Parses the device-link list reply (command 93) into one DevicesLink per entry in listDevices.
 * fromRaw checks the command, a non-empty payload and, through hasCompleteDevices, the entry
 * layout before the constructor walks the same layout. Byte 0 is the entry count; each entry is a
 * type byte, an alias byte, a length byte and the id bytes.
 */
package com.qualario.itslib.mdt3.response.ion

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.DevicesTypeThirdHex
import com.qualario.itslib.mdt3.response.Frame40Response

class LinkedDevicesThirdResponseIon(frame40: Frame40) : Frame40Response(frame40) {
    val numDevices: Byte
    val listDevices = arrayListOf<DevicesLink>()

    init {
        numDevices = frame40.data[0]
        var index: Int = 1
        // A count byte of 0x80 or above is negative as a Byte, so this range is empty and no
        // entries are read.
        for (i in 1..numDevices) {
            val devicesLink = DevicesLink()
            val tipoBytes = frame40.data[index++]
            val aliasBytes = frame40.data[index++]
            val len = frame40.data[index++].toInt() and 0xff

            val idList = arrayListOf<String>()
            for (j in 1..len) {
                idList.add(frame40.data[index++].toInt().and(0xff).toString(16).padStart(2, '0'))
            }
            // Skips a further len bytes after the id, which matches the 3 + 2 * len stride that
            // hasCompleteDevices uses.
            index += len
            // The hex pairs are joined and read as one base-16 number; for example, id bytes 0x01
            // 0x2C give "012c" and then "300". More than eight id bytes cannot fit in a Long, so
            // toLong throws.
            devicesLink.idDevice = if (idList.isEmpty()) "" else idList.joinToString().replace(", ", "").toLong(16).toString()

            if (tipoBytes == DevicesTypeThirdHex.TYPE_CAUDALIMETRO.num.toByte())
                devicesLink.typeDevices = "Caudalimetro"
            else
                devicesLink.typeDevices = tipoBytes.toString()

            if (aliasBytes.toString() == "-1")
                devicesLink.aliasHubAsociado = "Todos"
            else
                devicesLink.aliasHubAsociado = aliasBytes.toString()

            listDevices.add(devicesLink)
        }
    }

    companion object {
        const val CMD: Byte = 93.toByte()

        fun fromRaw(raw: ByteArray): LinkedDevicesThirdResponseIon? {
            Frame40.fromRaw(raw)?.let { frame40 ->
                if (frame40.cmd == CMD && frame40.data.isNotEmpty() && hasCompleteDevices(frame40.data)) {
                    return LinkedDevicesThirdResponseIon(frame40)
                }
            }
            return null
        }

        private fun hasCompleteDevices(data: ByteArray): Boolean {
            var index = 1
            for (i in 1..data[0]) {
                if (index + 3 > data.size) return false
                val len = data[index + 2]
                // Because len is a signed Byte here, a length of zero, or of 0x80 or above,
                // rejects the frame.
                if (len <= 0 || index + 3 + len > data.size) return false
                index += 3 + 2 * len
            }
            return true
        }
    }
}
