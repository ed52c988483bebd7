package devices

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Stand-in Termotel on the term text protocol (a device, not rebuilt): it reads one request line
 * ("&$CODE:Kkey:params") and answers its "CODE:Kkey:fields" lines, ended by CR LF, from its own
 * state: identity and firmware, plate, linked device, clock, probes by alias (serial, description,
 * firmware, calibration, temperature), and its logs of readings and incidences. Its transport is
 * the caller's TermotelConnectionTerm.
 */
class TermStandIn(val serial: Int) {
    class Probe(val serial: Int, var description: String, val temperature: Double) {
        var firmware = "1.2.3.10"
        /** Calibration: temperature and humidity offset and slope. */
        var temOffset = 0.5
        var temSlope = 1.0
        var humOffset = 0.0
        var humSlope = 0.0
    }

    /** Firmware "major.minor.build" and its date. */
    var firmware = "1.2.31"
    var firmwareDate: Date = GregorianCalendar(2021, Calendar.JANUARY, 15, 9, 30).time
    /** The linked device's type (1..5). */
    var linkedDevice = 1
    var plate = ""
    var clock = Date()
    /** Probes by alias (1..24). */
    val probes = sortedMapOf<Int, Probe>()
    /** Logged readings: time (to the second) to each alias's temperature. */
    val readings = sortedMapOf<Date, Map<Int, Double>>()
    /** Logged incidences: time (to the minute), type (1 or 2) and, for type 2, its text. */
    val incidences = mutableListOf<Triple<Date, Int, String>>()
    /** Request codes in the order they came. */
    val received = mutableListOf<String>()

    fun answer(request: ByteArray): ByteArray {
        val fields = String(request).trim().removePrefix("&$").split(":")
        val code = fields[0]
        received.add(code)
        fun line(vararg values: Any) = (listOf(code, fields[1]) + values).joinToString(":") + "\r\n"
        fun format(pattern: String, date: Date) = SimpleDateFormat(pattern).format(date)
        val text = when (code) {
            "VF" -> firmware.split('.').map { it.toInt() }.let { (major, minor, build) ->
                line("A$serial", "B%02d%02d".format(major, minor), "C" + format("yyyyMMddHHmm", firmwareDate), "D%X".format(build))
            }
            "MT" -> line("A$plate")
            "DE" -> line("A$linkedDevice")
            "TM" -> line("A" + format("yyyyMMdd", clock), "B" + format("HHmmss", clock))
            // one field for each alias from 1, empty where no probe has it
            "AS" -> line(*byAlias { "A" + (it?.serial ?: "") })
            "DA" -> line(*byAlias { "A" + (it?.description ?: "") })
            "VS" -> line(*byAlias { probe ->
                probe?.firmware?.split('.')?.map { it.toInt() }?.let { (major, minor, sub, build) -> "A%02X%02X%04X%03X".format(major, minor, sub, build) } ?: "A"
            })
            // the calibration of the first probe: each value as 7 digits of (value + 200) x 10000
            "CS" -> probes.entries.firstOrNull()?.let { (alias, probe) ->
                fun pair(offset: Double, slope: Double) = "%07d%07d".format(Math.round((offset + 200) * 10000), Math.round((slope + 200) * 10000))
                line("A$alias", "B" + pair(probe.temOffset, probe.temSlope), "C" + pair(probe.humOffset, probe.humSlope))
            } ?: line("A")
            "EA" -> line("", "", "", *byAlias { probe -> probe?.let { "00000" + "%04d".format(Math.round((it.temperature + 50) * 100)) } ?: "" })
            "DL" -> {
                val day = fields[2].substring(1)
                val from = SimpleDateFormat("yyyyMMddHHmm").parse(day + fields[3].substring(1))
                val to = Date(SimpleDateFormat("yyyyMMddHHmm").parse(day + fields[4].substring(1)).time + 59_000)
                val logged = readings.filterKeys { it in from..to }
                val aliases = logged.values.flatMap { it.keys }.toSortedSet()
                val bitmap = aliases.fold(0) { m, a -> m or (1 shl (a - 1)) }
                line("%03X".format(bitmap) + "%05X".format(day.substring(2).toInt()) + logged.entries.joinToString("") { (time, values) ->
                    "%05X".format(format("HHmmss", time).toInt()) + aliases.joinToString("") { "%04X".format(Math.round((values.getValue(it) + 50) * 100)) }
                })
            }
            "DI" -> {
                val type = fields[2].substring(1).toInt(16)
                val (from, to) = (3..4).map { SimpleDateFormat("yyyyMMddHHmm").parse(fields[it].substring(1)) }
                val types = if (type == 0) (1..14) else listOf(type)
                types.joinToString("") { t ->
                    val logged = incidences.filter { it.second == t && it.first in from..to }
                    (if (logged.isEmpty()) "" else line("%X".format(t) + logged.joinToString("") { (time, _, text) ->
                        "%08X".format(format("yyMMddHHmm", time).toLong()) + if (t == 2) "%02X".format(text.length) + text else ""
                    })) + line("%X".format(t))
                }
            }
            else -> line()
        }
        return text.toByteArray()
    }

    private fun byAlias(field: (Probe?) -> String) = (1..(probes.keys.maxOrNull() ?: 0)).map { field(probes[it]) }.toTypedArray()
}
