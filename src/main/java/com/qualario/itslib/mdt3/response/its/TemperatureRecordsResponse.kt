/*
 * Parses a command 0x04 frame into CRC-checked temperature records. The payload after the three
 * header bytes, less the last two data bytes, is decrypted, trimmed to the declared length and
 * unshuffled. Records are then read in fixed nine-byte steps after a one-byte sequence number.
 */
package com.qualario.itslib.mdt3.response.its

import com.qualario.itslib.crc16
import com.qualario.itslib.getInt4
import com.qualario.itslib.getShort2
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Decrypter
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.toUnsigned

class TemperatureRecordsResponse internal constructor(frame40: Frame40, decrypter: Decrypter) : Frame40Response(frame40) {
    companion object {
        const val CMD = 0x04.toByte()

        fun fromRaw(raw: ByteArray, decrypter: Decrypter): TemperatureRecordsResponse? {
            val frame = Frame40.fromRaw(raw)
            if (frame == null || frame.cmd != CMD || frame.data.size < 3) return null
            return TemperatureRecordsResponse(frame, decrypter)
        }
    }

    val last: Byte
    val length: Short
    val responseSeq: Byte

    val records: List<TemperatureRecord>

    init {
        var i = 0
        val recordsTmp: MutableList<TemperatureRecord> = mutableListOf()

        last = frame40.data[i++]
        length = getShort2(frame40.data, i)
        i += 2
        var a1 = frame40.data.sliceArray(i until frame40.data.size - 2)
        a1 = decrypter.decrypt(a1)
        if (a1.size > length) a1 = a1.sliceArray(0 until length)

        a1 = unshuffle(a1)

        // Parsing needs a non-empty payload whose size equals the unsigned declared length;
        // otherwise responseSeq is 0 and records stays empty.
        if (a1.isNotEmpty() && a1.size == toUnsigned(length)) {
            // Offsets now refer to the decrypted payload
            i = 0
            responseSeq = a1[i++]

            // Each record takes 9 bytes
            for (n in 0 until (length - 3) / 9) {
                // The CRC covers the first seven bytes of the record: time, state and temperature.
                val calcCrc = crc16(a1.sliceArray(i until i + 7)).toShort()
                // Registro
                val time = getInt4(a1, i)
                i += 4
                val state = a1[i]
                i += 1
                // The temperature is stored in hundredths, so 2345 becomes 23.45.
                val temp = getShort2(a1, i) / 100.0
                i += 2
                val fileCrc16 = getShort2(a1, i)
                i += 2

                // Every CRC comparison is printed to standard output.
                println("crc16 crc = ${fileCrc16.toInt()} calcCrc = ${calcCrc.toInt()}")

                // Records whose stored CRC differs from the computed one are skipped without any
                // error.
                if (calcCrc == fileCrc16)
                    recordsTmp.add(
                        TemperatureRecord(
                            time,
                            state,
                            temp,
                            fileCrc16
                        )
                    )
            }

        } else {
            responseSeq = 0x00
        }

        records = recordsTmp.toList()
    }


}
