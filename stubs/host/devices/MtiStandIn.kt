package devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.qualario.itslib.crc16
import com.qualario.itslib.getInt3
import com.qualario.itslib.getShort2
import com.qualario.itslib.toByteArray2
import com.qualario.itslib.toByteArray3
import com.qualario.itslib.toByteArray4
import com.qualario.lib.agstermlib.protocol.p40.Trama40
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random

/**
 * Stand-in MTi hub on classic Bluetooth (a host that is not rebuilt), on Robolectric's Bluetooth
 * shadows: announce() is what discovery finds (a device named "C+ …"), and on the other end of the
 * RFCOMM socket it reads the Trama40 requests the app writes and answers as the MTi (origin type
 * 0) from its own state: the authentication ack for its key, identity, versions and its tables of
 * linked devices and third-party devices, which link and unlink requests change, and the firmware
 * and library uploads (FirmwareUpload), each block answered with the offset it asks for next.
 * Requests for destination type 1 are answered as the Termotel behind it (origin type 1, serial
 * one above its own): location, clock, probe aliases and descriptions, reset. While silent it
 * answers nothing.
 */
class MtiStandIn(val mac: String, val serial: Int, private val key: ByteArray) {
    val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
    var firmware = "2.5"
    var library = "1.9"
    var bootloader = "1.2"
    /** The update state that its version answer gives for each part. */
    var updateState = 0
    val linked = mutableListOf<Pair<Int, Int>>()
    val linkedThird = mutableListOf<List<Byte>>()
    /** Firmware (id 0) and library (id 1) uploads. */
    val uploads = mapOf(0 to FirmwareUpload(), 1 to FirmwareUpload())
    private var uploading = 0
    var doorAlarm = false
    /** Where the vehicle is and what its CAN bus and cooler report. */
    var latitude = 40.41678
    var longitude = -3.70379
    var speed = 0
    var odometerKm = 120345.5
    /** Fuel used, sent in tenths of a litre (as CANBusModel reads it). */
    var fuelUsedLitres = 5321.2
    var coolerSetPoint = -18.0
    var satellites = 8
    var heading = 90.0
    /** Inputs and outputs: trailer battery and supply voltage, digital inputs (the door alarm bit aside), power, battery % and contact bits. */
    var trailerVoltage = 12.7
    var supplyVoltage = 24.1
    var digitalInputs = 0
    var powerState = 1
    var batteryPercent = 100
    var contactState = 0x05
    /** Written configurations by the command of their query's answer: MTi 0x01, modem 0x02, alarm 0x0A, GPS 0x45, low power 0x46. */
    val configurations = mutableMapOf<Int, ByteArray>()
    var silent = false
    var termotelLocation = ""
    var termotelClock: Date? = null
    var termotelResets = 0
    /** The Termotel's probes: serial to alias (1..24), and each alias's description. */
    val probes = mutableMapOf<Int, Int>()
    val descriptions = mutableMapOf<Int, String>()
    /** Each probe's adjustment (slope, offset), by serial; 1 and 0 where none is set. */
    val adjustments = mutableMapOf<Int, Pair<Double, Double>>()
    /** Each probe's current temperature, by serial. */
    val temperatures = mutableMapOf<Int, Double>()
    var termotelFirmware = "2.1.300"
    var probeFirmware = "1.4.0.27"
    /**
     * Termotel settings: minutes before a silent probe is dropped, minutes between legal records,
     * samples per mean, notifications, hidden parameters, probe retries, temperature and
     * certification query timeouts.
     */
    val termotelSettings = mutableListOf(30, 5, 3, 0, 0, 3, 10, 10)
    /** The Termotel's logs: readings (to the minute), incidences without data (2 on, 3 off), certifications. */
    class Reading(val time: Date, val alias: Int, val serial: Int, val temperature: Double)
    val readings = mutableListOf<Reading>()
    val incidences = mutableListOf<Pair<Date, Int>>()
    val certifications = mutableListOf<Triple<Date, Date, String>>()
    val probeCertifications = mutableMapOf<Int, Triple<Date, Date, String>>()
    /** Download pages still to send, one for each ACK of the page before. */
    private val pages = ArrayDeque<ByteArray>()
    private var toApp: java.io.OutputStream? = null

    fun install(): MtiStandIn {
        shadowOf(device).setName("C+ $serial")
        val socket = device.createRfcommSocketToServiceRecord(SPP)
        toApp = shadowOf(socket).inputStreamFeeder
        synchronized(sharing) { sharing.getOrPut(socket) { mutableMapOf<String, MtiStandIn>().also { serve(socket, it) } }[mac] = this }
        return this
    }

    /** The MTi goes out of reach: the app's end of the socket reads its end. */
    fun drop() = toApp?.close()

    /** What classic discovery reports of it. */
    fun announce() {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
    }

    /** Sends an unsolicited online notification: these readings (one time) and its I/O state. */
    fun notifyOnline(now: List<Reading>, doorOpen: Boolean) {
        val plain = byteArrayOf(0, 1) + fields(now[0].time, 3) + readingsAt(now)
        val readings = encrypted(plain)
        val state = 0x01 or (if (doorOpen) 0x02 else 0) or (if (doorAlarm) 0x20 else 0)
        toApp?.apply {
            write(frame(0x20, 2, 6 + readings.size, 0, 0, 0, 0, plain.size.toShort().toByteArray2(), readings, 5, 0, 0, 0, 0, 0, 0, state))
            flush()
        }
    }

    /** Its BLE advert payload (type 0, serial, flags, company CRC of its key, vehicle location), scrambled. */
    fun advertPayload(location: String) =
        BleDevice.scrambled(byteArrayOf(0) + serial.toByteArray3() + 0x0C.toByte() + crc16(key).toShort().toByteArray2() + location.length.toByte() + location.toByteArray())

    /** Its answer to one request frame, as it goes back on the socket. */
    fun answer(request: ByteArray): ByteArray? {
        val seq = request[11]
        val cmd = request[12].toInt() and 0xFF
        val data = request.copyOfRange(13, request.size - 2)
        if (silent) return null
        if (request[7].toInt() == 1) return termotel(seq, cmd, data)
        if (request[7].toInt() == 2) return probe(request.getInt3(8), seq, cmd, data)
        return when (cmd) {
            0x0C -> if (data.contentEquals(key)) frame(48, seq, cmd) else frame(49, seq, cmd, 1)
            // itslib's hub login (target type 11): the wireless hub SPI answers ack 0x45 or nack 0x0F
            0x51 -> if (data.contentEquals(key)) frame(0x45, seq, cmd, origin = 11) else frame(0x0F, seq, cmd, 1, origin = 11)
            0x00 -> frame(0, seq, 1, version(bootloader), version(firmware), version(library), (serial + 1).toByteArray3())
            0x09 -> frame(9, 0, 1, version(bootloader), updateState, version(firmware), updateState, version(library), updateState)
            0x57 -> when (data[0].toInt()) {
                0 -> frame(87, byteArrayOf(linked.size.toByte()) + linked.flatMap { (type, id) -> listOf(type.toByte()) + id.toByteArray3().toList() + (-1).toByte() })
                1 -> frame(48, seq, cmd).also { linked.add(Pair(data[1].toInt(), data.getInt3(2))) }
                else -> frame(48, seq, cmd).also { linked.remove(Pair(data[1].toInt(), data.getInt3(2))) }
            }
            0x5D -> when (data[0].toInt()) {
                0 -> frame(93, byteArrayOf(linkedThird.size.toByte()) + linkedThird.flatMap { listOf<Byte>(0, -1, it.size.toByte()) + it })
                1 -> frame(48, seq, cmd).also { linkedThird.add(data.drop(4)) }
                else -> frame(48, seq, cmd).also { linkedThird.remove(data.drop(4)) }
            }
            0x31 -> frame(48, seq, cmd).also { uploading = data[0].toInt(); uploads.getValue(uploading).define(data) }
            0x32 -> frame(64, uploads.getValue(uploading).block(data).toByteArray4())
            0x34 -> if (uploads.getValue(uploading).validate()) frame(48, seq, cmd) else frame(49, seq, cmd, 4)
            // After applying it restarts and reports that the new image waits for validation.
            0x35 -> (frame(48, seq, cmd) + frame(0x43, seq, cmd)).also {
                if (data[0].toInt() != 1) uploads.getValue(0).apply()?.let { firmware = it }
                if (data[0].toInt() != 0) uploads.getValue(1).apply()?.let { library = it }
            }
            // current position: GPS, CAN bus and cooler sub-frames ([type][length][fields]) as in an online notification
            0x04 -> {
                val moving = if (speed > 0) 0x20 else 0
                val gps = byteArrayOf(0) + fields(Date(), 6) + Math.round(latitude * 100000).toInt().toByteArray4() + Math.round(longitude * 100000).toInt().toByteArray4() +
                    Math.round(heading * 10).toInt().toShort().toByteArray2() + (0x10 or satellites or moving).toByte() + speed.toByte() + Math.round(odometerKm * 1000).toInt().toByteArray4() + 650.toShort().toByteArray2()
                val can = byteArrayOf(0, 16, 0) + Math.round(odometerKm * 1000).toInt().toByteArray4() + speed.toByte() + Math.round(fuelUsedLitres * 10).toInt().toByteArray4() + 80.toByte() + (if (speed > 0) 1 else 0).toByte()
                val cooler = byteArrayOf(0x06, 54, 0x20) + Math.round(5000 + coolerSetPoint * 100).toInt().toShort().toByteArray2()
                frame(4, 0, gps.size, gps, 1, can.size, can, 11, cooler.size, cooler)
            }
            0x15 -> frame(48, seq, cmd).also {
                doorAlarm = data[0].toInt() == 1
                if (data.size > 1) configurations[0x0A] = data
            }
            // configurations: each written one is kept and read back as written (query answer command)
            0x10, 0x11 -> frame(48, seq, cmd).also { configurations[cmd - 0x0F] = data }
            0x01, 0x02, 0x0A -> frame(cmd, configurations[cmd] ?: byteArrayOf(0, 0, 0))
            0x43, 0x44 -> (if (cmd == 0x44) 0x45 else 0x46).let { answer ->
                when {
                    data.size == 1 -> frame(answer, configurations[answer] ?: ByteArray(9))
                    // GPS (state, minimum and maximum seconds between fixes): a minimum above the maximum is refused
                    cmd == 0x44 && data.getShort2(1) > data.getShort2(3) -> frame(49, seq, cmd, 6)
                    else -> frame(48, seq, cmd).also { configurations[answer] = data }
                }
            }
            // inputs and outputs: trailer battery and supply (hundredths of a volt), flags, power, battery %, ignition
            0x06 -> frame(6, Math.round(trailerVoltage * 100).toInt().toShort().toByteArray2(), Math.round(supplyVoltage * 100).toInt().toShort().toByteArray2(),
                digitalInputs or (if (doorAlarm) 0x20 else 0), powerState, batteryPercent, contactState)
            0x36, 0x0E -> frame(48, seq, cmd)
            else -> frame(49, seq, cmd, 3)
        }
    }

    /** The Termotel's answers: ACK (0x13) or NACK (0x14) with an error code. */
    private fun termotel(seq: Byte, cmd: Int, data: ByteArray): ByteArray? {
        fun ack() = frame(0x13, seq, cmd, origin = 1)
        return when (cmd) {
            0x18 -> ack().also { termotelLocation = String(data, 1, data[0].toInt()) }
            0x16 -> ack().also { termotelClock = date(data, 1) }
            0x1A -> ack().also { probes[data.getInt3(3)] = Integer.numberOfTrailingZeros(data.getInt3(0)) + 1 }
            0x1B -> (Integer.numberOfTrailingZeros(data.getInt3(0)) + 1).let { alias ->
                if (alias !in probes.values) frame(0x14, seq, cmd, 2, origin = 1)
                else ack().also { descriptions[alias] = String(data, 4, data[3].toInt()) }
            }
            0x12 -> ack().also { termotelResets++ }
            // protected commands: a random code first, then the command itself (its signature is not checked)
            0x1F -> frame(18, seq, Random.nextInt(256), Random.nextInt(256), origin = 1)
            0x19 -> ack().also { certifications.add(certification(data)) }
            // configuration: firmware, minutes, notifications off, its latest certification, AGS firmware, timeouts
            0x01 -> termotelFirmware.split('.').map { it.toInt() }.let { (boot, server, app) ->
                val (date, expiry, centre) = certifications.lastOrNull() ?: Triple(Date(0), Date(0), "")
                val settings = termotelSettings
                frame(0, seq, cmd, 0x7F, boot, server, app.toShort().toByteArray2(), settings[0].toShort().toByteArray2(), settings[1], settings[2], settings[3], if (certifications.isEmpty()) 0 else 1, 1,
                    fields(date, 3), fields(expiry, 3), centre.length, centre.toByteArray(), 0, 1, 4, settings[4], settings[5], settings[6], settings[7], origin = 1)
            }
            // configuration written: the fields its mask names (the signed tail is not checked)
            0x14 -> ack().also {
                val mask = data[0].toInt()
                var at = if (mask and 1 != 0) 4 else 1
                fun next() = data[at++].toInt() and 0xFF
                if (mask and 2 != 0) termotelSettings[1] = next()
                if (mask and 4 != 0) termotelSettings[0] = (next() shl 8) or next()
                if (mask and 8 != 0) termotelSettings[3] = next()
                if (mask and 16 != 0) at += 1 + next()
                if (mask and 32 != 0) termotelSettings[2] = next()
                if (mask and 64 != 0) { at += 2; (4..7).forEach { termotelSettings[it] = next() } }
            }
            // current state: clock, present probes with serial, temperature, mean and battery
            0x03 -> {
                val present = probes.entries.sortedBy { it.value }
                val mask = present.fold(0) { m, (_, alias) -> m or (1 shl (alias - 1)) }.toByteArray3()
                val plain = present.fold(byteArrayOf(0, 0, 0) + fields(termotelClock ?: Date(), 6) + mask + mask) { all, (serial, _) ->
                    val hundredths = Math.round((temperatures[serial] ?: 0.0) * 100).toInt().toShort().toByteArray2()
                    all + serial.toByteArray3() + hundredths + hundredths + 14.toByte()
                }
                frame(2, plain.size.toShort().toByteArray2(), encrypted(plain), 0, 0, origin = 1)
            }
            0x06 -> frame(5, seq, termotelLocation.length, termotelLocation.toByteArray(), origin = 1)
            // probe details: firmware of each probe, descriptions by alias, one probe's adjustment
            0x0D -> frame(12, seq, probes.keys.sorted().fold(byteArrayOf()) { all, serial -> all + serial.toByteArray3() + probeFirmware.split('.').map { it.toInt() }.let { (major, minor, sub, build) ->
                byteArrayOf(major.toByte(), minor.toByte()) + sub.toShort().toByteArray2() + build.toShort().toByteArray2() } + byteArrayOf(1, 0, 2, 1) }, origin = 1)
            0x0E -> frame(15, seq, descriptions.keys.fold(0) { m, alias -> m or (1 shl (alias - 1)) }.toByteArray3(),
                descriptions.toSortedMap().values.fold(byteArrayOf()) { all, text -> all + text.length.toByte() + text.toByteArray() }, origin = 1)
            0x0F -> data.getInt3(1).let { serial ->
                val (slope, offset) = adjustments[serial] ?: (1.0 to 0.0)
                frame(13, seq, serial.toByteArray3(), Math.round(slope * 100000).toInt().toByteArray4(), Math.round(offset * 100000).toInt().toByteArray4(), origin = 1)
            }
            0x0A, 0x0B -> if (date(data, 3) > date(data, 9)) frame(0x14, seq, cmd, 5, origin = 1) else {
                val range = date(data, 3)..date(data, 9)
                if (cmd == 0x0A) download(8, readings.filter { it.time in range }.groupBy { fields(it.time, 3).toList() }.values.map { day ->
                    val times = day.groupBy { it.time }
                    times.values.fold(fields(day[0].time, 3) + times.size.toByte()) { page, group -> page + readingsAt(group) }
                }) else download(9, incidences.filter { it.first in range && (data[15].toInt() == 0 || it.second == data[15].toInt()) }
                    .groupBy { fields(it.first, 3).toList() }.values.map { day ->
                        day.fold(fields(day[0].first, 3) + day.size.toByte()) { page, (time, type) -> page + type.toByte() + 0.toByte() + fields(time, 6).copyOfRange(3, 6) }
                    })
            }
            0x07 -> {
                pages.clear()
                certifications.map { (date, expiry, centre) ->
                    byteArrayOf(0, 1, 1, 1) + fields(date, 3) + fields(expiry, 3) + centre.length.toByte() + centre.toByteArray()
                }.ifEmpty { listOf(byteArrayOf(0, 0)) }.forEachIndexed { i, page ->
                    if (i == certifications.size - 1 || certifications.isEmpty()) page[1] = (page[1].toInt() or 0x80).toByte()
                    pages.add(frame(10, page, origin = 1))
                }
                pages.removeFirst()
            }
            0x1D -> pages.removeFirstOrNull()
            else -> frame(0x14, seq, cmd, 3, origin = 1)
        }
    }

    /**
     * Answers for one of the Termotel's probes (origin type 2, its own serial; an absent probe is
     * silent): protected code, its certifications, and certify, refused (5) when the expiry is not after the date.
     */
    private fun probe(serial: Int, seq: Byte, cmd: Int, data: ByteArray): ByteArray? = when {
        serial !in probes -> null
        cmd == 0x0C -> frame(9, Random.nextInt(256), Random.nextInt(256), origin = 2, source = serial)
        cmd == 0x06 -> frame(5, seq, listOfNotNull(probeCertifications[serial]).fold(byteArrayOf((probeCertifications.count { it.key == serial } or 0x80).toByte())) { all, (date, expiry, centre) ->
            all + byteArrayOf(1, 1) + fields(date, 3) + fields(expiry, 3) + ByteArray(8) + centre.length.toByte() + centre.toByteArray()
        }, origin = 2, source = serial)
        cmd == 0x05 -> certification(data).let { (date, expiry, _) ->
            if (expiry <= date) frame(4, cmd, 5, origin = 2, source = serial)
            else frame(3, seq, cmd, origin = 2, source = serial).also { probeCertifications[serial] = certification(data) }
        }
        else -> frame(4, cmd, 3, origin = 2, source = serial)
    }

    /**
     * Readings taken at one time, as logs and notifications carry them: hour and minute, the
     * aliases present and legal, then serial, temperature and mean for each alias, and two spare
     * bytes.
     */
    private fun readingsAt(group: List<Reading>): ByteArray {
        val mask = group.fold(0) { m, r -> m or (1 shl (r.alias - 1)) }.toByteArray3()
        return group.sortedBy { it.alias }.fold(fields(group[0].time, 5).copyOfRange(3, 5) + mask + mask) { all, r ->
            val hundredths = Math.round(r.temperature * 100).toInt().toShort().toByteArray2()
            all + r.serial.toByteArray3() + hundredths + hundredths
        } + byteArrayOf(0, 0)
    }

    /** Encrypted download pages (command [answer]), one group each, the last flagged; the first goes now. */
    private fun download(answer: Int, groups: List<ByteArray>): ByteArray {
        pages.clear()
        groups.ifEmpty { listOf(byteArrayOf(0)) }.forEachIndexed { i, group ->
            val plain = byteArrayOf(0) + group
            if (i == maxOf(groups.size, 1) - 1) plain[1] = (plain[1].toInt() or 0x80).toByte()
            pages.add(frame(answer, plain.size.toShort().toByteArray2() + encrypted(plain) + byteArrayOf(0, 0), origin = 1))
        }
        return pages.removeFirst()
    }

    /** Shuffled, then AES with the Termotel's all-zero key, as Trama40Respuesta.getDatos reads it. */
    private fun encrypted(plain: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ByteArray(16), "AES"))
        return cipher.doFinal(ItsStandIn.shuffle(plain).copyOf((plain.size + 15) / 16 * 16))
    }

    /** The binary date fields yy MM dd HH mm ss, the first [n] of them. */
    private fun fields(date: Date, n: Int) = GregorianCalendar().apply { time = date }.let {
        byteArrayOf((it.get(Calendar.YEAR) % 100).toByte(), (it.get(Calendar.MONTH) + 1).toByte(), it.get(Calendar.DAY_OF_MONTH).toByte(),
            it.get(Calendar.HOUR_OF_DAY).toByte(), it.get(Calendar.MINUTE).toByte(), it.get(Calendar.SECOND).toByte()).copyOf(n)
    }

    /** The date of the binary fields yy MM dd HH mm ss at [at], the first [n] of them given. */
    private fun date(data: ByteArray, at: Int, n: Int = 6) =
        (0 until 6).map { if (it < n) data[at + it].toInt() else 0 }.let { f -> GregorianCalendar(2000 + f[0], f[1] - 1, f[2], f[3], f[4], f[5]).time }

    /** A certification as the certify commands carry it: certified, reason, date, expiry, centre. */
    private fun certification(data: ByteArray) = Triple(date(data, 2, 3), date(data, 5, 3), String(data, 9, data[8].toInt()))

    private fun version(text: String) = text.split('.').map { it.toByte() }.toByteArray()

    private fun frame(cmd: Int, vararg payload: Any, origin: Int = 0, source: Int = if (origin == 1) serial + 1 else serial): ByteArray {
        val bytes = payload.flatMap { if (it is ByteArray) it.toList() else listOf((it as Number).toByte()) }
        val body = byteArrayOf(origin.toByte(), *source.toByteArray3(), 5, 0, 0, 1, 0, cmd.toByte()) + bytes
        val crc = Trama40().crc16(body, body.size).toInt()
        return byteArrayOf(Trama40.InicioTrama, ((body.size + 2) shr 8).toByte(), (body.size + 2).toByte()) + body + byteArrayOf((crc shr 8).toByte(), crc.toByte())
    }

    companion object {
        val SPP: UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")

        /**
         * Robolectric hands every device one and the same RFCOMM socket, so one reader serves all
         * the stand-in MTis on it, and only the one that the app's connection thread is for
         * answers (the installed one when there is one alone).
         */
        private val sharing = java.util.WeakHashMap<android.bluetooth.BluetoothSocket, MutableMap<String, MtiStandIn>>()

        private fun serve(socket: android.bluetooth.BluetoothSocket, mtis: MutableMap<String, MtiStandIn>) = Thread {
            val fromApp = shadowOf(socket).outputStreamSink
            val toApp = shadowOf(socket).inputStreamFeeder
            val pending = ByteArrayOutputStream()
            val chunk = ByteArray(256)
            while (true) {
                val n = try { fromApp.read(chunk) } catch (e: Exception) { -1 }
                if (n < 0) break
                pending.write(chunk, 0, n)
                var bytes = pending.toByteArray()
                while (bytes.size >= 3 && bytes.size >= (((bytes[1].toInt() and 0xFF) shl 8) or (bytes[2].toInt() and 0xFF)) + 3) {
                    val size = (((bytes[1].toInt() and 0xFF) shl 8) or (bytes[2].toInt() and 0xFF)) + 3
                    val mti = synchronized(sharing) { mtis[connectedTo(mtis.keys)] ?: mtis.values.singleOrNull() }
                    // once the app's end is closed there is no one to answer
                    mti?.answer(bytes.copyOf(size))?.let { try { toApp.write(it); toApp.flush() } catch (e: java.io.IOException) { return@Thread } }
                    bytes = bytes.copyOfRange(size, bytes.size)
                }
                pending.reset()
                pending.write(bytes)
            }
        }.apply { isDaemon = true }.start()

        /** Of these addresses, the one that the app's newest live connection thread (one that has getDevice()) is for. */
        private fun connectedTo(addresses: Set<String>) = Thread.getAllStackTraces().keys.filter { it.isAlive }.mapNotNull { thread ->
            runCatching { thread.javaClass.getMethod("getDevice").invoke(thread) as? BluetoothDevice }.getOrNull()?.let { thread.id to it.address }
        }.filter { it.second in addresses }.maxByOrNull { it.first }?.second
    }
}
