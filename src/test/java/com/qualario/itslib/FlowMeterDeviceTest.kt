/*
 * Checks that FlowMeterDevice.fromRaw reads a serial from bytes 1 and 2 and then five four-byte
 * counters, and that the counters come back for serial 63288 but read as zero for serial 63289.
 */
package com.qualario.itslib

import org.junit.Assert.assertEquals
import org.junit.Test

class FlowMeterDeviceTest {
    /**
     * Encodes the low four bytes of value, least significant first, so 1520 (0x05F0) becomes F0 05
     * 00 00.
     */
    private fun le(value: Int) = ByteArray(4) { (value shr (8 * it)).toByte() }

    @Test
    fun countersAreLittleEndianAndReadOnlyForTheCounterSerial() {
        val counters = le(1520) + le(35_250) + le(1200) + le(12_500) + le(750)
        // Bytes 0x38 and 0xF7 read little-endian as 0xF738, which is 63288. The test expects the
        // first and third counters as whole numbers and the other three divided by 1000, so 35250
        // reads 35.25.
        val flowmeter = FlowMeterDevice.fromRaw(byteArrayOf(1, 0x38, 0xF7.toByte()) + counters)!!
        assertEquals("63288", flowmeter.id)
        assertEquals(listOf(1520.0, 35.25, 1200.0, 12.5, 0.75),
            listOf(flowmeter.totalFuelUsed, flowmeter.totalFuelIdle, flowmeter.totalFuelOptima, flowmeter.totalFuelOverload, flowmeter.totalFuelCheat))

        // The serial differs by one (0xF739 is 63289) and the counters are the same, yet every
        // counter is expected to stay at zero.
        val other = FlowMeterDevice.fromRaw(byteArrayOf(1, 0x39, 0xF7.toByte()) + counters)!!
        assertEquals("63289", other.id)
        assertEquals(0.0, other.totalFuelUsed, 0.0)
    }
}
