/*
 * Drives agstermlib's term operations through a TermotelConnectionTerm subclass. Its sendRaw hands
 * each request to TermStandIn on a single-thread executor and puts the answer into the
 * connection's buffer. run attaches a listener and waits up to twenty seconds for the first
 * completed or error callback. The tests cover the status operation, the temperature download and
 * incidence downloads. TermStandIn.received shows which request codes went out.
 */
package com.qualario.lib.agstermlib

import com.qualario.lib.agstermlib.connection.TermotelConnectionTerm
import com.qualario.lib.agstermlib.operation.TermotelOperation
import com.qualario.lib.agstermlib.operation.TermotelOperationListener
import com.qualario.lib.agstermlib.protocol.Trama
import devices.TermStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The term protocol's operations through a TermotelConnectionTerm that the caller writes, to a stand-in Termotel. */
class TermOperationsTest {
    private val termotel = TermStandIn(5151)

    /** The caller's connection: each request goes to the device, its answer comes back on another thread. */
    private val connection = object : TermotelConnectionTerm() {
        // One worker thread means answers are added to the buffer in the order the requests were
        // sent, and always off the caller's thread.
        private val link = Executors.newSingleThreadExecutor()
        // There is no transport to open, so connect reports success at once.
        override fun connect(address: String) = raiseOnConnected()
        override fun close() = link.shutdown()
        override fun sendRaw(trama: Trama) = link.execute { buffer.add(termotel.answer(trama.bytes)) }
    }

    /**
     * Every timestamp falls in the same month in the default time zone, with seconds set to zero
     * unless given.
     */
    private fun at(day: Int, hour: Int, minute: Int, second: Int = 0) = GregorianCalendar(2026, Calendar.MARCH, day, hour, minute, second).time

    /** Starts an operation and returns "completed" or "error" as its listener hears it. */
    private fun run(operation: TermotelOperation, start: () -> Unit): String? {
        // The listener may fire on the executor thread, so the outcome crosses threads through a
        // blocking queue.
        val outcome = LinkedBlockingQueue<String>()
        operation.setListener(object : TermotelOperationListener {
            override fun onOperationCompleted(operation: TermotelOperation) { outcome.add("completed") }
            override fun onOperationError(operation: TermotelOperation) { outcome.add("error") }
        })
        start()
        // Returns null after twenty seconds with no callback, so the assert fails instead of
        // hanging.
        return outcome.poll(20, TimeUnit.SECONDS)
    }

    @Test
    fun theStatusOperationReadsEveryPartOnceARun() {
        termotel.plate = "1234 BCD"
        termotel.clock = at(4, 9, 30, 15)
        // Probes sit in slots 1 and 3, and the asserts expect those slot numbers back as the
        // aliases "1" and "3".
        termotel.probes[1] = TermStandIn.Probe(12345, "Front", 3.5)
        termotel.probes[3] = TermStandIn.Probe(34567, "Rear", -18.25)

        val operation = connection.statusOperation
        assertEquals("completed", run(operation) { operation.start() })
        with(operation.termotelStatus) {
            assertEquals(5151, numSerie)
            // Values asserted here but never set by the test, such as these firmware strings and
            // the 0.5 offset, come from TermStandIn itself.
            assertEquals("1.2.31", firmware.version)
            assertEquals("1234 BCD", matricula)
            assertEquals("Conecta+", dispositivoEnlazado)
            assertEquals(at(4, 9, 30, 15), fecha)
            assertEquals(listOf("1", "3"), sondas.map { it.alias })
            assertEquals(listOf(12345, 34567), sondas.map { it.numSerie })
            assertEquals(listOf("Front", "Rear"), sondas.map { it.descripcion })
            assertEquals(listOf(3.5, -18.25), sondas.map { it.temperatura })
            assertEquals(listOf("1.2.3.10", "1.2.3.10"), sondas.map { it.firmware })
            assertEquals(0.5, sondas[0].temOffset, 1e-9)
        }
        // Completing the status operation also stores the Termotel serial on the connection.
        assertEquals(5151, connection.numSerieTermotel)

        // Clearing received means the assert below sees only the second run of the same operation.
        termotel.received.clear()
        assertEquals("completed", run(operation) { operation.start() })
        // A second run sends all nine requests again, in this order, so the operation can be
        // started more than once.
        assertEquals(listOf("VF", "MT", "DE", "TM", "AS", "DA", "VS", "CS", "EA"), termotel.received)
    }

    @Test
    fun temperaturesComeDayByDayWithinTheHoursWhileAFinishedOperationSendsNoMore() {
        // The status is read first, and its requests are cleared so received holds only what the
        // download sends.
        val status = connection.statusOperation
        assertEquals("completed", run(status) { status.start() })
        termotel.received.clear()
        // With the range from day 3 at 12:00 to day 4 at 06:00, the first two readings fall inside
        // and the day 4 noon reading does not.
        termotel.readings[at(3, 23, 50)] = mapOf(1 to 3.5, 2 to -18.25)
        termotel.readings[at(4, 0, 5, 30)] = mapOf(1 to 4.0, 2 to -18.0)
        termotel.readings[at(4, 12, 0)] = mapOf(1 to 9.0, 2 to -17.0)

        val operation = connection.getTemperaturesOperation(at(3, 12, 0), at(4, 6, 0))
        // The dates are given both when the operation is created and when it is started.
        assertEquals("completed", run(operation) { operation.start(at(3, 12, 0), at(4, 6, 0)) })
        val download = operation.temperatureDownload
        assertEquals(listOf(at(3, 23, 50), at(4, 0, 5, 30)), download.fechas.sorted())
        // Readings for a timestamp are keyed by probe alias text.
        assertEquals(-18.25, download.getLectura(at(3, 23, 50))["2"]!!.temperatura, 1e-9)
        // The range touches two calendar days, and one DL request goes out for each.
        assertEquals(listOf("DL", "DL"), termotel.received)
    }

    @Test
    fun incidencesOfOneTypeOrOfAllArriveWithTheirTexts() {
        // Each entry is a date, a type and a description text.
        termotel.incidences.add(Triple(at(3, 8, 0), 1, ""))
        termotel.incidences.add(Triple(at(3, 9, 15), 2, "Door"))
        termotel.incidences.add(Triple(at(4, 7, 45), 2, "Cooler"))

        // Type 2 over day 3 at 00:00 to day 4 at 23:00 returns both type 2 entries, in date order.
        val typed = connection.getIncidencesOperation(2, at(3, 0, 0), at(4, 23, 0))
        assertEquals("completed", run(typed) { typed.start(2, at(3, 0, 0), at(4, 23, 0)) })
        assertEquals(listOf(at(3, 9, 15) to "Door", at(4, 7, 45) to "Cooler"), typed.incidences.map { it.fecha to it.descripcion })

        // Type 0 asks for every type, and the range ends on day 3, so the day 4 entry is left out.
        val all = connection.getIncidencesOperation(0, at(3, 0, 0), at(3, 23, 0))
        assertEquals("completed", run(all) { all.start(0, at(3, 0, 0), at(3, 23, 0)) })
        assertEquals(listOf(1, 2), all.incidences.map { it.tipo })
        assertTrue(all.incidences.none { it.fecha == at(4, 7, 45) })
    }
}
