/*
 * Models one variable-length frame that starts with the 0x40 byte. raw() serializes it and
 * fromRaw() parses and checks it. calcLength and calcCrc derive length and crc from the other
 * fields, so the data and header must be set before they run, or raw() emits stale values. Parsing
 * returns null on short input, a wrong start byte, an impossible length or a CRC mismatch.
 */
package com.qualario.itslib.mdt3

import com.qualario.itslib.crc16
import com.qualario.itslib.getInt3
import com.qualario.itslib.getShort2
import com.qualario.itslib.toByteArray2
import com.qualario.itslib.toByteArray3

/**
 * Se compone de un formato de longitud variable.
 * Se describe a continuación mediante una tabla:
 * STX,LEN,SOID,SOAU,DAOI,DAAU,SEQ,ICAN,Data,CRC16
 */
open class Frame40 {
    /**
     * Comando ICAN del trama
     */
    var cmd: Byte = 0
        internal set
    /**
     * Checksum CRC16 del trama
     */
    var crc: Short = 0
        internal set
    var length: Short = 0
        internal set
    var seq: Byte = 0
        internal set
    /**
     * Address Source
     */
    var source: Int = 0 // 3 bytes
    var sourceType: Byte = 0
    /**
     * Address Destiny
     */
    var target: Int = 0 // 3 bytes
    var targetType: Byte = 0

    /**
     * Length counts every byte after the two-byte length field: 10 header bytes, the data and the
     * 2 CRC bytes. For example, 4 data bytes give 16, which makes a 19-byte frame.
     */
    protected fun calcLength() {
        length = (12 + data.size).toShort()
    }

    /**
     * Covers the same bytes that raw() writes between the length field and the CRC, so a built
     * frame's CRC matches the range fromRaw checks.
     */
    protected fun calcCrc() {
        // CALC CRC
        val crcFrames = ArrayList<Byte>()
        crcFrames.add(sourceType)
        source.toByteArray3().forEach { crcFrames.add(it) }
        crcFrames.add(targetType)
        target.toByteArray3().forEach { crcFrames.add(it) }
        crcFrames.add(seq)
        crcFrames.add(cmd)
        data.forEach { crcFrames.add(it) }
        crc = crcFrames.toByteArray().crc16().toShort()
    }

    var data: ByteArray = ByteArray(0)
        internal set

    fun raw(): ByteArray {
        val frames = ArrayList<Byte>()
        frames.add(STX)
        length.toByteArray2().forEach { frames.add(it) }
        frames.add(sourceType)
        source.toByteArray3().forEach { frames.add(it) }
        frames.add(targetType)
        target.toByteArray3().forEach { frames.add(it) }
        frames.add(seq)
        frames.add(cmd)
        data.forEach { frames.add(it) }
        crc.toByteArray2().forEach { frames.add(it) }
        return frames.toByteArray()
    }

    override fun equals(other: Any?): Boolean {
        if (other is Frame40) {
            if (length != other.length) return false
            if (sourceType != other.sourceType) return false
            if (source != other.source) return false
            if (targetType != other.targetType) return false
            if (target != other.target) return false
            if (seq != other.seq) return false
            if (cmd != other.cmd) return false
            if (!data.contentEquals(other.data)) return false
            if (crc != other.crc) return false
        } else {
            return false
        }
        return true
    }

    companion object {
        const val STX: Byte = 0x40

        fun fromRaw(raw: ByteArray): Frame40? {
            if (raw.size < 13) return null
            if (raw[0] != STX) return null
            val len = raw.getShort2(1)
            // len must be at least the 12 bytes of an empty-data frame, and the whole frame (3 +
            // len bytes) must fit in raw; any extra trailing bytes are ignored.
            if (len < 12 || len + 3 > raw.size) return null
            val packetCrc = raw.getShort2(len + 1)
            val validateCrc = raw.sliceArray(3 until len + 1).crc16().toShort()
            if (validateCrc != packetCrc) return null
            val frame40 = Frame40()
            frame40.length = len
            frame40.sourceType = raw[3]
            frame40.source = raw.getInt3(4)
            frame40.targetType = raw[7]
            frame40.target = raw.getInt3(8)
            frame40.seq = raw[11]
            frame40.cmd = raw[12]
            // Data runs from index 13 up to the CRC, which starts at len + 1.
            frame40.data = raw.sliceArray(13 until (frame40.length + 1))
            frame40.crc = packetCrc
            return frame40
        }
    }

}
