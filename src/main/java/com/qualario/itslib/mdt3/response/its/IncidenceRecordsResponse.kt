/*
 * Parses a command 0x05 frame into a list of incidence records. fromRaw accepts the frame only
 * when its command matches and its data holds at least three bytes. The init block then decrypts
 * the payload with the supplied Decrypter, trims it to the declared length, unshuffles it and
 * walks it record by record. Each record is a 4-byte time, a type byte and type-specific
 * parameters, which are kept as byte arrays.
 */
package com.qualario.itslib.mdt3.response.its

import com.qualario.itslib.getInt3
import com.qualario.itslib.getInt4
import com.qualario.itslib.getShort2
import com.qualario.itslib.getString
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Decrypter
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.toByteArray4
import com.qualario.itslib.toUnsigned

class IncidenceRecordsResponse internal constructor(frame40: Frame40, decrypter: Decrypter) : Frame40Response(frame40) {
    companion object {
        const val CMD = 0x05.toByte()

        fun fromRaw(raw: ByteArray, decrypter: Decrypter): IncidenceRecordsResponse? {
            val frame = Frame40.fromRaw(raw)
            if (frame == null || frame.cmd != CMD || frame.data.size < 3) return null
            return IncidenceRecordsResponse(frame, decrypter)
        }
    }

    val last: Byte
    val length: Short
    val responseSeq: Byte

    val records: List<IncidenceRecord>

    init {
        var i = 0
        val recordsTmp: MutableList<IncidenceRecord> = mutableListOf()

        last = frame40.data[i++]
        length = getShort2(frame40.data, i)
        i += 2
        // The payload runs from data index 3 up to, but not including, the final two bytes of the
        // frame data, which are never decrypted.
        var aux = frame40.data.sliceArray(i until frame40.data.size - 2)
        aux = decrypter.decrypt(aux)
        // Decryption may return more bytes than the declared length, so only the first length
        // bytes are kept before unshuffling.
        if (aux.size > length) aux = aux.sliceArray(0 until length)

        aux = unshuffle(aux)

        // If the unshuffled size differs from the declared length read as unsigned, nothing is
        // parsed, responseSeq falls back to 0 and records stays empty.
        if (aux.size == toUnsigned(length)) {
            // Offsets now refer to the decrypted payload
            i = 0
            responseSeq = aux[i++]
            // The loop runs only while more than five bytes remain past i, so a record's time, its
            // type and at least one more byte must be present; with an aux size of 12 it still
            // runs at i = 6 but stops at i = 7.
            loop@ while (i + 5 < aux.size) {
                val time = getInt4(aux, i)
                val params: MutableList<ByteArray> = mutableListOf()
                i += 4
                val incType = aux[i]
                i += 1
                // Each branch first checks with fits that its parameters are present and, if they
                // are not, leaves the loop, so the partial record is dropped; unknown types add a
                // record with no parameters and consume no further bytes.
                when (incType) {
                    7.toByte() -> {
                        if (!fits(aux, i, 1)) break@loop
                        params.add(toByteArray4(toUnsigned(aux[i])))
                        i += 1
                    }

                    // Two strings follow; each one consumes one byte, plus s.first more bytes when
                    // getString returns a non-null array, and that array is added as a parameter.
                    9.toByte() -> {
                        if (!fits(aux, i, 1)) break@loop
                        val s1 = getString(aux, i)
                        i += 1
                        if (s1.second != null) {
                            params.add(s1.second!!)
                            i += s1.first
                        }
                        if (!fits(aux, i, 1)) break@loop
                        val s2 = getString(aux, i)
                        i += 1
                        if (s2.second != null) {
                            params.add(s2.second!!)
                            i += s2.first
                        }
                    }

                    10.toByte() -> {
                        if (!fits(aux, i, 6)) break@loop
                        // Two 3-byte values are read and each is widened into a 4-byte array.
                        val first = getInt3(aux, i)
                        i += 3
                        val second = getInt3(aux, i)
                        i += 3
                        params.add(toByteArray4(first))
                        params.add(toByteArray4(second))
                    }

                    11.toByte() -> {
                        if (!fits(aux, i, 4)) break@loop
                        // The first and third bytes are scaled by 100, so a byte 0x0C becomes
                        // 1200, while the second and fourth bytes are kept as read.
                        params.add(toByteArray4(toUnsigned(aux[i]) * 100))
                        i += 1
                        params.add(toByteArray4(toUnsigned(aux[i])))
                        i += 1
                        params.add(toByteArray4(toUnsigned(aux[i]) * 100))
                        i += 1
                        params.add(toByteArray4(toUnsigned(aux[i])))
                        i += 1
                    }

                    12.toByte() -> {
                        if (!fits(aux, i, 16)) break@loop
                        params.add(toByteArray4(getInt4(aux, i)))
                        i += 4
                        params.add(toByteArray4(getInt4(aux, i)))
                        i += 4
                        params.add(toByteArray4(getInt4(aux, i)))
                        i += 4
                        params.add(toByteArray4(getInt4(aux, i)))
                        i += 4
                    }

                    5.toByte() -> {
                        if (!fits(aux, i, 4)) break@loop
                        params.add(toByteArray4(getInt4(aux, i)))
                        i += 4
                    }

                    else -> {
                    }
                }
                recordsTmp.add(
                    IncidenceRecord(
                        time,
                        incType,
                        params.toTypedArray()
                    )
                )
            }
        } else {
            responseSeq = 0x00
        }

        records = recordsTmp.toList()
    }

    /**
     * True when count bytes are available from offset; with a buffer of size 10 and offset 6, a
     * count of 4 passes and a count of 5 fails.
     */
    private fun fits(buf: ByteArray, offset: Int, count: Int): Boolean =
        offset >= 0 && count >= 0 && offset <= buf.size - count
}
