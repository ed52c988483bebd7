/*
 * Parses the current-state reply (command 7), whose payload after a 16-bit length is encrypted.
 * The constructor decrypts the payload, truncates it, unshuffles it and checks a CRC. On a failed
 * check every field is zeroed, and fromRaw then drops the result because date is 0.
 */
package com.qualario.itslib.mdt3.response.its

import com.qualario.itslib.bitValue
import com.qualario.itslib.crc16
import com.qualario.itslib.getInt4
import com.qualario.itslib.getShort2
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Decrypter
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.toUnsigned

class ActualStateResponse(frame40: Frame40, decrypter: Decrypter) : Frame40Response(frame40) {

    /**
     * Flags read with bitValue at positions 0, 1 and 3 to 7; position 2 is not read.
     */
    class ExtState(val raw: Byte) {
        val lowBattery: Boolean = bitValue(raw, 0)
        val labMode: Boolean = bitValue(raw, 1)
        val crcParams: Boolean = bitValue(raw, 3)
        val saveRecordFail: Boolean = bitValue(raw, 4)
        val configPartitionFail: Boolean = bitValue(raw, 5)
        val temperaturesPartitionFail: Boolean = bitValue(raw, 6)
        val incidencesPartitionFail: Boolean = bitValue(raw, 7)
    }

    val length: Short
    val responseSeq: Byte
    val state: ExtState
    val date: Int
    val instantTemp: Double

    init {
        this.length = getShort2(frame40.data, 0)
        // Decrypts the bytes after the length field and drops the last two bytes of the data.
        val raw = decrypter.decrypt(frame40.data.sliceArray(2..<frame40.data.size-2))
        // Only surplus bytes are cut, so a short result keeps its size and then fails the size
        // check below.
        val truncated = if (raw.size > length) raw.sliceArray(0..<length) else raw
        val unShuffled = unshuffle(truncated)
        val theCrc = crc16(unShuffled.sliceArray(0..<unShuffled.size - 2)).toShort()
        val itsCrc = if (unShuffled.size >= 10) getShort2(unShuffled, 8) else null
        // The stored CRC sits at offsets 8 and 9. It must equal the CRC of every byte before the
        // last two, and the size must equal the declared length.
        if (itsCrc == theCrc && unShuffled.size == length.toUnsigned()) {  /* ok */
            this.responseSeq = unShuffled[0]
            this.state = ExtState(unShuffled[1])
            this.date = getInt4(unShuffled, 2)
            // The temperature is stored in hundredths; for example, 2345 gives 23.45.
            this.instantTemp = getShort2(unShuffled, 6) / 100.0
        }
        else {
            this.responseSeq = 0
            this.state = ExtState(0)
            this.date = 0
            this.instantTemp = 0.0
        }
   }

    companion object {
        const val CMD: Byte = 7.toByte()

        fun fromRaw(raw: ByteArray, decrypter: Decrypter): ActualStateResponse? {
            Frame40.fromRaw(raw)?.let { frame40 ->
                if (frame40.cmd == CMD && frame40.data.size >= 2) {
                    val response = ActualStateResponse(frame40, decrypter)
                    // A valid reply whose date is truly 0 is also rejected here.
                    if (response.date != 0) {   /* ok */
                        return response
                    }
                }
            }
            return null
        }
    }
}
