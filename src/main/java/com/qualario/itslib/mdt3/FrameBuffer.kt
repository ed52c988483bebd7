/*
 * Rebuilds frames from bytes that arrive in arbitrary chunks. add() appends each chunk to a shared
 * buffer, extract() cuts out complete frames by their length field, and only frames whose CRC
 * matches are returned. add() is synchronized so that concurrent chunks do not interleave.
 */
package com.qualario.itslib.mdt3

import com.qualario.itslib.crc16
import com.qualario.itslib.getShort2
import com.qualario.itslib.toUnsigned

class FrameBuffer {
    private val buff = ArrayList<Byte>()

    @Synchronized
    fun add(data: ByteArray): List<ByteArray> {
        val segments = ArrayList<ByteArray>()
        if (data.isEmpty()) return segments
        buff.addAll(data.toList())
        return extract().filter { it.crcValid() }.map { it.raw }
    }

    private fun extract(): List<Segment> {
        val segments = ArrayList<Segment>()
        val buffer = buff.toByteArray()
        var i = 0
        while (i < buffer.size) {
            if (buffer[i].toUnsigned() == Frame40.STX.toInt() && buffer.size > i + 2) {
                val length = buffer.getShort2(i + 1).toUnsigned()
                if (length == 0) {
                    i += 3
                    continue
                }
                // A frame takes 3 + length bytes; if it has not fully arrived, scanning stops and
                // the partial frame stays buffered for the next chunk.
                if (buffer.size >= i + 3 + length) {
                    val segment = buffer.sliceArray(i until i + 3 + length)
                    segments.add(Segment(segment, i))
                    i += length + 3
                    continue
                } else {
                    break
                }
            }
            i++
        }
        // Bytes up to the end of the last cut frame are dropped; if no frame was cut, the whole
        // buffer is kept.
        if (segments.isNotEmpty()) {
            val lastr = segments.last()
            val index = lastr.index + lastr.raw.size
            buff.clear()
            buff.addAll(buffer.slice(index until buffer.size))
        }
        return segments
    }

    class Segment(val raw: ByteArray, val index: Int) {
        internal fun crcValid(): Boolean {
            if (raw.size < 5) return false
            val raw_crc = raw.getShort2(raw.size - 2).toUnsigned()
            val calc_crc = raw.sliceArray(3 until raw.size - 2).crc16()
            return calc_crc == raw_crc
        }
    }
}
