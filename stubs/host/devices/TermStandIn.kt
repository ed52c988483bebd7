package devices

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Stand-in Termotel on the term text protocol (a device, not rebuilt): it reads one request line
 * ("&$CODE:Kkey:params") and answers its "CODE:Kkey:fields" lines, ended by CR LF, from its own
 * state: identity and firmware, plate, linked device, clock, probes by alias (serial, description,
 * firmware, calibration, temperature), and its logs of readings and incidences. Its transport is
 * the caller's TermotelConnectionTerm.
 */
class TermStandIn(val serial: Int) {
    class Probe(val serial: Int, var description: String, val temperature: Double)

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
            "VF" -> line("A$serial", "B0102", "C202101150930", "D1F")
            "MT" -> line("A$plate")
            "DE" -> line("A1")
            "TM" -> line("A" + format("yyyyMMdd", clock), "B" + format("HHmmss", clock))
            // one field for each alias from 1, empty where no probe has it
            "AS" -> line(*byAlias { "A" + (it?.serial ?: "") })
            "DA" -> line(*byAlias { "A" + (it?.description ?: "") })
            "VS" -> line(*byAlias { if (it == null) "A" else "A0102000300A" })
            "CS" -> line("A1", "B20050002010000", "C20000002000000")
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
