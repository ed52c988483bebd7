/*
 * Each request is encoded, parsed again with Frame40.fromRaw and passed to ItsStandIn.answer. The
 * one reply frame goes through a ResponseFactory built with JavaDecrypter. ItsStandIn keeps its
 * logs keyed by an integer date, so each test fills a log and then asks for a date range.
 */
package com.qualario.itslib

import com.qualario.iconnected.utils.JavaDecrypter
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.request.its.IncidenceRecordsRequest
import com.qualario.itslib.mdt3.request.its.TemperatureRecordsRequest
import com.qualario.itslib.mdt3.response.ResponseFactory
import com.qualario.itslib.mdt3.response.its.IncidenceRecordsResponse
import com.qualario.itslib.mdt3.response.its.TemperatureRecordsResponse
import devices.ItsStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The iTS record downloads by date, answered encrypted by the stand-in iTS and read with the app's decrypter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ItsRecordsTest {
    /**
     * The same ItsStandIn instance is used by every ask call in a test, so entries put in its logs
     * stay there until the test ends.
     */
    private val its = ItsStandIn("C0:FF:EE:00:09:01", 0x0901, "k3y".toByteArray())
    private val factory = ResponseFactory(FakeLogger(), JavaDecrypter())

    /**
     * Parsing the request's raw bytes hands ItsStandIn the frame as it would arrive over the link.
     * single() fails the test unless exactly one reply frame comes back.
     */
    private fun ask(request: Frame40) = factory.make(its.answer(Frame40.fromRaw(request.raw())!!).single().raw())

    @Test
    fun temperatureRecordsBetweenTwoDatesComeBackWithTheirValues() {
        // Readings sit at dates 100 to 400. The request for 200 to 300 is expected to include both
        // bounds and to leave out 100 and 400.
        its.temperatureLog.putAll(mapOf(100 to 4.5, 200 to -1.5, 300 to 21.25, 400 to 3.0))

        val records = (ask(TemperatureRecordsRequest(200, 300)) as TemperatureRecordsResponse).records
        assertEquals(listOf(200 to -1.5, 300 to 21.25), records.map { it.date to it.instantTemp })
    }

    @Test
    fun incidenceRecordsKeepTheirTypedParameters() {
        // Each parameter layout is tied to the entry's first byte. The asserts below expect: one
        // byte 42 after a 7; two three-byte values 0,0,5 and 0,1,0 (5 and 256) after a 10; and
        // length-prefixed texts "AB" and "C" after a 9.
        its.incidenceLog[150] = byteArrayOf(7, 42)
        its.incidenceLog[160] = byteArrayOf(10, 0, 0, 5, 0, 1, 0)
        its.incidenceLog[170] = byteArrayOf(9, 2, 'A'.code.toByte(), 'B'.code.toByte(), 1, 'C'.code.toByte())
        // Date 900 lies outside the range 100 to 200, so this entry must not come back.
        its.incidenceLog[900] = byteArrayOf(7, 1)

        val records = (ask(IncidenceRecordsRequest(100, 200)) as IncidenceRecordsResponse).records
        assertEquals(listOf(150, 160, 170), records.map { it.date })
        assertEquals(42, getInt4(records[0].data[0], 0))
        assertEquals(listOf(5, 256), records[1].data.map { getInt4(it, 0) })
        assertEquals(listOf("AB", "C"), records[2].data.map { String(it) })
    }
}
