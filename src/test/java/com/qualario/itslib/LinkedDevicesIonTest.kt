/*
 * Checks how ResponseFactory reads frames from source type 0x0E. Command 0x57 becomes a list of
 * linked devices, 0x5D a list of third-party devices, and 0x01 a configuration reply. fromIon
 * builds each frame from plain integers, and each result is cast to the class the test expects.
 */
package com.qualario.itslib

import com.qualario.itslib.mdt3.request.Frame40Request
import com.qualario.itslib.mdt3.response.FakeDecrypter
import com.qualario.itslib.mdt3.response.ResponseFactory
import com.qualario.itslib.mdt3.response.ion.ConfigVersionResponse
import com.qualario.itslib.mdt3.response.ion.LinkedDevicesResponseIon
import com.qualario.itslib.mdt3.response.ion.LinkedDevicesThirdResponseIon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LinkedDevicesIonTest {
    private val factory = ResponseFactory(FakeLogger(), FakeDecrypter())

    /**
     * Only source type, command and data are set. The other header fields keep whatever
     * Frame40Request starts with.
     */
    private fun fromIon(cmd: Int, vararg data: Int) = Frame40Request().apply {
        setSourceType(0x0E)
        setCmd(cmd.toByte())
        setData(data.map { it.toByte() }.toByteArray())
        compose()
    }.raw()

    @Test
    fun linkedRecordsAreFifteenBytesAndThirdPartyIdsKeepEveryHexDigit() {
        // Records here are 15 bytes each, after a count byte of 2. First comes type 9 with the
        // three-byte serial 0x012345 (74565) and alias 0xFF, then ten filler bytes. Next comes
        // type 13 with serial 7 and alias 3, then ten more.
        val linked = factory.make(fromIon(0x57, 2, 9, 0x01, 0x23, 0x45, 0xFF, *IntArray(10), 13, 0, 0, 7, 3, *IntArray(10))) as LinkedDevicesResponseIon
        assertEquals(listOf("iTS" to "74565", "iCAN" to "7"), linked.listDevices.map { it.typeDevices to it.idDevice })
        assertEquals(listOf("Todos", "3"), linked.listDevices.map { it.aliasHubAsociado })
        // Type 99 has no name, so its number is kept as text.
        val unknown = factory.make(fromIon(0x57, 1, 99, 0, 0, 5, 0xFF, *IntArray(10))) as LinkedDevicesResponseIon
        assertEquals("99" to "5", unknown.listDevices.single().let { it.typeDevices to it.idDevice })

        // The third-party record here is count 1, then 0 and 0xFF, then an id length of 6, six id
        // bytes and six filler bytes. The six bytes read big-endian into one Long, which is listed
        // in decimal.
        val third = factory.make(fromIon(0x5D, 1, 0, 0xFF, 6, 0x12, 0x0A, 0x03, 0x40, 0x05, 0x0B, *IntArray(6))) as LinkedDevicesThirdResponseIon
        assertEquals("Caudalimetro", third.listDevices.single().typeDevices)
        assertEquals(0x120A0340050BL.toString(), third.listDevices.single().idDevice)

        // The record is cut after two of its six id bytes, so make returns null rather than a
        // partial list.
        assertNull(factory.make(fromIon(0x5D, 1, 0, 0xFF, 6, 0x12, 0x0A)))
        // A count of zero yields an empty list, not null, for both list replies.
        assertEquals(0, (factory.make(fromIon(0x57, 0)) as LinkedDevicesResponseIon).listDevices.size)
        assertEquals(0, (factory.make(fromIon(0x5D, 0)) as LinkedDevicesThirdResponseIon).listDevices.size)
    }

    @Test
    fun theConfigurationReplyReadsTheSettingsAfterThePlate() {
        val plate = "AB-1".map { it.code }.toIntArray()
        // The plate is length-prefixed, so the fields after it move with its length. There are 16
        // bytes, then 6, then the length byte at index 22 and "AB-1" at 23 to 26, which puts
        // minRefresh at 27 and conexDeviceMaster at 28.
        val config = factory.make(fromIon(0x01, *IntArray(16), 26, 12, 18, 9, 30, 0, plate.size, *plate, 7, 1, *IntArray(19))) as ConfigVersionResponse
        assertEquals("AB-1", String(config.matricula!!))
        assertEquals(7, config.minRefresh.toInt())
        assertEquals(1, config.conexDeviceMaster.toInt())
    }
}
