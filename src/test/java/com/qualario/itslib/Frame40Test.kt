/*
 * Exercises the shared frame format that starts with 0x40. Frames are composed with
 * Frame40Request, rebuilt by FrameBuffer from chunks or from a joined stream, and turned into
 * typed responses by ResponseFactory. FrameBuffer.add keeps partial bytes between calls and
 * returns only the complete frames it has found so far. ResponseFactory.make picks the response
 * class from the frame's source type and command, so each result is cast to the class the test
 * expects. The CRC is compared with the agstermlib Trama40 implementation so both libraries agree
 * on it.
 */
package com.qualario.itslib

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.FrameBuffer
import com.qualario.itslib.mdt3.request.Frame40Request
import com.qualario.itslib.mdt3.request.its.GetDateTimeRequest
import com.qualario.itslib.mdt3.response.FakeDecrypter
import com.qualario.itslib.mdt3.response.ResponseFactory
import com.qualario.itslib.mdt3.response.ican.AckResponseIcan
import com.qualario.itslib.mdt3.response.its.GetDateTimeResponse
import com.qualario.lib.agstermlib.protocol.p40.Trama40
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class Frame40Test {

    /**
     * Builds a frame the way a device would send it. Source type and command choose the response
     * class in ResponseFactory, and the source 0x123456 is read back from the parsed frame.
     */
    private fun reply(sourceType: Byte, cmd: Byte, data: ByteArray) = Frame40Request().apply {
        setSourceType(sourceType)
        setSource(0x123456)
        setTargetType(3)
        setCmd(cmd)
        setData(data)
        compose()
    }.raw()

    @Test
    fun composedFrameSplitIntoChunksIsRebuiltAndParsed() {
        // One data byte 7 is followed by 1000 as four bytes. Source type 0x09 with command 0x01 is
        // read as a GetDateTimeResponse whose dateTime is 1000.
        val raw = reply(0x09, 0x01, byteArrayOf(7) + 1000.toByteArray4())
        val buffer = FrameBuffer()

        // Bytes 0 to 4 and then 5 to 11 hold no complete frame, so add returns nothing yet but
        // must keep what it received.
        assertTrue(buffer.add(raw.sliceArray(0 until 5)).isEmpty())
        assertTrue(buffer.add(raw.sliceArray(5 until 12)).isEmpty())
        // The remaining bytes complete the frame. single() also checks that exactly one frame
        // comes out, not one per chunk.
        val frames = buffer.add(raw.sliceArray(12 until raw.size))

        val response = ResponseFactory(FakeLogger(), FakeDecrypter()).make(frames.single()) as GetDateTimeResponse
        assertEquals(1000, response.dateTime)
        assertEquals(0x123456, response.frame40.source)
    }

    @Test
    fun requestCarriesLengthAndCrcOfTheSharedFrameFormat() {
        val raw = GetDateTimeRequest().raw()

        // STX, LEN 12, sourceType 3, source 0, targetType 9 (iTS), target 0, seq 0, cmd 1, CRC
        assertArrayEquals(byteArrayOf(0x40, 0, 12, 3, 0, 0, 0, 9, 0, 0, 0, 0, 1), raw.sliceArray(0 until 13))
        // There are 13 header and payload bytes plus a two-byte CRC. LEN 12 counts what follows
        // the length field: the 10 bytes from index 3 to 12 plus the 2 CRC bytes.
        assertEquals(15, raw.size)
        val body = raw.sliceArray(3 until 13)
        // The CRC covers only the 10 bytes after STX and the length field, and sits at index 13.
        // Both sides are compared unsigned so values above 0x7FFF do not differ in sign.
        assertEquals(Trama40().crc16(body, body.size).toUnsigned(), raw.getShort2(13).toUnsigned())
        // Fixes the crc16 extension to a known result for the nine ASCII digits, independent of
        // Trama40.
        assertEquals(0x29B1, "123456789".toByteArray().crc16())
    }

    @Test
    fun joinedFramesAreSeparatedAndABadCrcIsDropped() {
        val first = reply(0x0D, 0x45, byteArrayOf(0, 0x51))
        // Raising the last CRC byte by one makes this frame's checksum fail while its length stays
        // valid.
        val bad = reply(0x0D, 0x45, byteArrayOf(1, 0x4A)).also { it[it.size - 1] = (it.last() + 1).toByte() }
        val last = reply(0x0D, 0x45, byteArrayOf(2, 0x4E))

        // The leading 0x11 comes before any STX. The three frames arrive in one call, so
        // FrameBuffer must split them itself.
        val frames = FrameBuffer().add(byteArrayOf(0x11) + first + bad + last)

        // Only the first and last frames survive; the stray byte and the frame with the broken CRC
        // yield nothing.
        assertEquals(2, frames.size)
        val factory = ResponseFactory(FakeLogger(), FakeDecrypter())
        // Source type 0x0D with command 0x45 is read as AckResponseIcan, and the second data byte
        // is the command being acknowledged (0x51 here, 0x4E below).
        assertEquals(0x51, (factory.make(frames[0]) as AckResponseIcan).requestCmd.toUnsigned())
        assertEquals(0x4E, (factory.make(frames[1]) as AckResponseIcan).requestCmd.toUnsigned())
        // Frame40.fromRaw returns null for a frame whose CRC does not match.
        assertNull(Frame40.fromRaw(bad))
    }
}
