/*
 * Runs agstermlib's p40 commands over a BlueTermotelSConnection, opened through BlueManager to an
 * MtiStandIn installed on the Robolectric Bluetooth adapter. connect runs before each test: it
 * enables the adapter, installs the device, sets the key for PeticionAutenticacion and waits for
 * onConnected. Commands run with exec and two callbacks, one for success and one for error. The
 * execute and download helpers turn those callbacks into a value and poll for it with waitFor.
 * Each test then checks both what the command parsed and what MtiStandIn recorded.
 */
package com.qualario.lib.agstermlib

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import com.qualario.agscontrols.bluetooth.BlueManager
import com.qualario.agscontrols.bluetooth.termotel.BlueTermotelSConnection
import com.qualario.iconnected.AppTestSupport.waitFor
import com.qualario.itslib.toHexString
import com.qualario.lib.agstermlib.command.TermotelCommandFactoryAdapter
import com.qualario.lib.agstermlib.connection.TermotelConnection
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener
import com.qualario.lib.agstermlib.model.ConfiguracionAlarma
import com.qualario.lib.agstermlib.model.ConfiguracionGPS
import com.qualario.lib.agstermlib.model.ConfiguracionMTi
import com.qualario.lib.agstermlib.model.ConfiguracionModem
import com.qualario.lib.agstermlib.model.ConfiguracionModoBajoConsumo
import com.qualario.lib.agstermlib.model.ConfiguracionTermotel
import com.qualario.lib.agstermlib.model.Sonda
import com.qualario.lib.agstermlib.model.TermotelStatus
import com.qualario.lib.agstermlib.protocol.Trama
import com.qualario.lib.agstermlib.protocol.p40.command.BaseCommand
import com.qualario.lib.agstermlib.protocol.p40.nuevo.PeticionPosicionActual
import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaConsultaPosicionActual
import com.qualario.lib.agstermlib.protocol.p40.command.CommandExecuter
import com.qualario.lib.agstermlib.protocol.p40.command.ConfigurationCommand
import com.qualario.lib.agstermlib.protocol.p40.command.DownloadCertificationsCommand
import com.qualario.lib.agstermlib.protocol.p40.command.DownloadIncidencesCommand
import com.qualario.lib.agstermlib.protocol.p40.command.DownloadTemperaturesCommand
import com.qualario.lib.agstermlib.protocol.p40.command.NotificationCommand
import com.qualario.lib.agstermlib.protocol.p40.command.ProtectedCommandExecuter
import com.qualario.lib.agstermlib.protocol.p40.command.TermotelStatusCommand
import com.qualario.lib.agstermlib.protocol.p40.command.UploadFirmwareCommand
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionCertificar
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionCertificarSonda
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionAutenticacion
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConfiguracionNotif
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionEnlazarDispositivos
import devices.MtiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.GregorianCalendar

/** agstermlib's p40 commands over a BlueTermotelSConnection to the stand-in MTi and the Termotel behind it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TermotelCommandsTest {
    /**
     * The same bytes are handed to MtiStandIn and, in hex, to PeticionAutenticacion.
     */
    private val key = "k3y-0f-the-fleet".toByteArray()
    private lateinit var mti: MtiStandIn
    private lateinit var connection: BlueTermotelSConnection

    @Before
    fun connect() {
        // The adapter is enabled on the shadow before MtiStandIn is installed on it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        mti = MtiStandIn("00:11:22:33:79:01", 5150, key).install()
        // The key is set statically before connect is called, and it is the hex form of the bytes
        // MtiStandIn holds.
        PeticionAutenticacion.setkey(key.toHexString())
        connection = BlueTermotelSConnection(BlueManager(Robolectric.buildActivity(Activity::class.java).setup().get()))
        // The listener sets this flag from the connection's callback, and waitFor polls it.
        var connected = false
        connection.addListener(object : Listener() {
            override fun onConnected() { connected = true }
        })
        connection.connect(mti.mac)
        assertTrue(waitFor { connected })
        // The MTi is serial 5150 and the Termotel behind it is 5151. The connection holds the
        // Termotel serial once onConnected has fired.
        assertEquals(5151, connection.numSerieTermotel)
    }

    /**
     * Empty callbacks, so each test overrides only the one it needs.
     */
    private open class Listener : TermotelConnectionListener {
        override fun onConnected() {}
        override fun onConnectingError(connection: TermotelConnection) {}
        override fun onDisconnected(connection: TermotelConnection) {}
        override fun onRespuestaRecibida(respuesta: Trama) {}
        override fun onPeticionTimeout(peticion: Trama) {}
    }

    /** Runs a CommandExecuter and returns "ok", "error" or null while it has not ended. */
    private fun execute(request: com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion, seconds: Int = 10): String? {
        var result: String? = null
        // result stays null until one of the two callbacks fires.
        CommandExecuter(connection, request).exec({ result = "ok" }, { result = "error" })
        // The result of waitFor is ignored. On timeout execute returns null, and the assert
        // reports that.
        waitFor(seconds) { result != null }
        return result
    }

    @Test
    fun aCommandEndsOnItsAckAndOnItsNack() {
        // Kind 9 with serial 0x00BEEF is recorded in mti.linked as a pair.
        assertEquals("ok", execute(PeticionEnlazarDispositivos(1, 9, 0x00BEEF)))
        assertEquals(listOf(9 to 0x00BEEF), mti.linked)
        // MtiStandIn refuses this request, so the error callback fires.
        assertEquals("error", execute(PeticionConfiguracionNotif()))
    }

    @Test
    fun aCommandWithNoAnswerEndsInItsTimeout() {
        // With silent set, MtiStandIn stops answering.
        mti.silent = true
        // The longer wait leaves room for the command's own timeout to end it with the error
        // callback.
        assertEquals("error", execute(PeticionEnlazarDispositivos(1, 9, 0x00BEEF), 20))
    }

    @Test
    fun theFactoryConfiguresTheTermotelAndReportsEachAnswer() {
        val answers = mutableListOf<String>()
        // The factory belongs to this connection and reports each answer through its listener.
        val factory = connection.termotelCommandFactory
        // TermotelCommandFactoryAdapter lets the test override only the callbacks it counts.
        factory.setListener(object : TermotelCommandFactoryAdapter() {
            override fun onConfigureLocationCommandSuccess() { answers.add("location") }
            override fun onConfigureClockCommandSuccess() { answers.add("clock") }
            override fun onConfigureProbeAliasCommandSuccess() { answers.add("alias") }
            override fun onConfigureProbeDescriptionCommandSuccess() { answers.add("description") }
            override fun onConfigureProbeDescriptionCommandError() { answers.add("no description") }
            override fun onConfigureDoorAlarmSuccess() { answers.add("door") }
            override fun onResetCommandSuccess() { answers.add("reset") }
        })
        val date = GregorianCalendar(2026, Calendar.MARCH, 4, 5, 6, 7).time

        // All six calls are made without waiting. The assert below expects their answers in the
        // same order.
        factory.configureLocationCommand("Depot 3")
        factory.configureClockCommand(date)
        factory.configureProbeAliasCommand(0x0A1B2C, 3)
        factory.configureProbeDescriptionCommand(3, "Rear door")
        // No probe has alias 5, so this description is refused and
        // onConfigureProbeDescriptionCommandError fires. Alias 3 was registered by the alias call
        // above.
        factory.configureProbeDescriptionCommand(5, "No such probe")
        factory.configureDoorAlarm(true)
        // Six answers are expected: five successes and the one refused description.
        assertTrue(waitFor(15) { answers.size == 6 })
        assertEquals(listOf("location", "clock", "alias", "description", "no description", "door"), answers)
        assertEquals("Depot 3", mti.termotelLocation)
        assertEquals(date, mti.termotelClock)
        // mti.probes maps probe serial to alias.
        assertEquals(mapOf(0x0A1B2C to 3), mti.probes)
        assertEquals(mapOf(3 to "Rear door"), mti.descriptions)
        assertTrue(mti.doorAlarm)

        factory.resetCommand()
        // Exactly one reset must reach MtiStandIn and be reported once.
        assertTrue(waitFor { mti.termotelResets == 1 && answers.count { it == "reset" } == 1 })
    }

    private fun at(day: Int, hour: Int, minute: Int, second: Int = 0) = GregorianCalendar(2026, Calendar.MARCH, day, hour, minute, second).time

    /** Runs a download command; returns its error code, or 0 once it has ended well. */
    private fun download(command: BaseCommand): Int? {
        // outcome stays null until a callback fires. The error callback passes its code, and
        // success is stored as 0.
        var outcome: Int? = null
        command.exec({ outcome = 0 }, { outcome = it })
        waitFor(20) { outcome != null }
        return outcome
    }

    @Test
    fun temperaturesDownloadPageByPageWithinTheirDates() {
        // Each reading is a date, an alias, a probe serial and a temperature. The day 9 reading
        // falls outside the range used below.
        mti.readings.add(MtiStandIn.Reading(at(3, 23, 50), 1, 0x0A0001, 3.5))
        mti.readings.add(MtiStandIn.Reading(at(3, 23, 50), 2, 0x0A0002, -18.25))
        mti.readings.add(MtiStandIn.Reading(at(4, 0, 5), 1, 0x0A0001, 4.0))
        mti.readings.add(MtiStandIn.Reading(at(9, 12, 0), 1, 0x0A0001, 9.0))

        val command = DownloadTemperaturesCommand(connection, at(3, 0, 0), at(5, 0, 0))
        assertEquals(0, download(command))
        val readings = command.descargaTemperaturas
        // Two probes share the day 3 timestamp, so there are only two distinct dates.
        assertEquals(listOf(at(3, 23, 50), at(4, 0, 5)), readings.fechas.sorted())
        // Readings for a date are keyed by alias text, and each keeps its probe serial.
        assertEquals(-18.25, readings.getLectura(at(3, 23, 50))["2"]!!.temperatura, 0.0)
        assertEquals(0x0A0002, readings.getLectura(at(3, 23, 50))["2"]!!.numSerie)
        assertEquals(4.0, readings.getLectura(at(4, 0, 5))["1"]!!.temperatura, 0.0)

        // A start date after the end date ends the command with error code 5.
        assertEquals(5, download(DownloadTemperaturesCommand(connection, at(5, 0, 0), at(3, 0, 0))))
    }

    @Test
    fun incidencesOfOneTypeAndCertificationsArriveWhole() {
        // Each incidence is a date and a type. Filtering on type 3 leaves the second and third, in
        // date order.
        mti.incidences.addAll(listOf(at(3, 8, 0, 1) to 2, at(3, 18, 30, 2) to 3, at(4, 7, 0, 3) to 3))
        val incidences = DownloadIncidencesCommand(connection, 3, at(1, 0, 0), at(30, 0, 0))
        assertEquals(0, download(incidences))
        assertEquals(listOf(at(3, 18, 30, 2), at(4, 7, 0, 3)), incidences.incidencias.map { it.fecha })
        assertEquals(listOf(3, 3), incidences.incidencias.map { it.tipo })

        // Each certification is a certification date, an expiry date and a certifying centre id.
        mti.certifications.add(Triple(at(1, 0, 0), GregorianCalendar(2029, Calendar.MARCH, 1).time, "LAB-1"))
        mti.certifications.add(Triple(at(2, 0, 0), GregorianCalendar(2030, Calendar.MARCH, 2).time, "LAB-22"))
        // Certifications are read for the TermotelS device type with index 0.
        val certifications = DownloadCertificationsCommand(connection, DownloadCertificationsCommand.DeviceType.TermotelS, 0)
        assertEquals(0, download(certifications))
        assertEquals(listOf("LAB-1", "LAB-22"), certifications.certificaciones.map { it.idCentroCertificador })
        assertEquals(GregorianCalendar(2030, Calendar.MARCH, 2).time, certifications.certificaciones[1].fechaExpiracion)
    }

    @Test
    fun anOnlineNotificationUpdatesTheStatusWithItsReadingsAndDoor() {
        val status = TermotelStatus()
        // The status already holds probes with aliases 1 and 3 and their serials, and the
        // notification updates those probes in place.
        status.addSondas(listOf(1 to 0x0A0001, 3 to 0x0A0003).map { (alias, serial) -> Sonda().apply { setAlias("$alias"); numSerie = serial } })
        var notified: TermotelStatus? = null
        // The command is started before notifyOnline so it is already listening when the frame
        // comes.
        NotificationCommand(connection, status).exec { notified = it }

        // MtiStandIn pushes this frame without any request.
        mti.notifyOnline(listOf(MtiStandIn.Reading(at(4, 10, 15), 1, 0x0A0001, -23.75), MtiStandIn.Reading(at(4, 10, 15), 3, 0x0A0003, 21.75)), doorOpen = true)
        assertTrue(waitFor { notified != null })
        assertEquals(at(4, 10, 15), status.fecha)
        assertEquals(listOf("1" to -23.75, "3" to 21.75), status.sondas.map { it.alias to it.temperatura })
        // The door is open in the notification, while no armed alarm was set, so that field reads
        // 0.
        assertEquals(1.toByte(), status.estadoPuerta)
        assertEquals(0.toByte(), status.alarmaPuertaArmada)
    }

    @Test
    fun theStatusCommandReadsIdentityConfigurationStateAndLocation() {
        mti.termotelFirmware = "3.2.512"
        mti.termotelLocation = "Bay 4"
        mti.termotelClock = at(4, 9, 30, 15)
        mti.probes.putAll(mapOf(0x0A0001 to 1, 0x0A0002 to 2))
        mti.temperatures.putAll(mapOf(0x0A0001 to -20.5, 0x0A0002 to 3.25))
        mti.certifications.add(Triple(at(1, 0, 0), GregorianCalendar(2029, Calendar.MARCH, 1).time, "LAB-1"))

        // false asks for the brief status.
        val brief = TermotelStatusCommand(connection, false)
        assertEquals(0, download(brief))
        with(brief.termotelStatus) {
            assertEquals("3.2.512", firmware.version)
            assertEquals("LAB-1", idCentroCertificador)
            assertEquals(at(4, 9, 30, 15), fecha)
            assertEquals(5151, numSerie)
            assertEquals(listOf(Triple("1", 0x0A0001, -20.5), Triple("2", 0x0A0002, 3.25)), sondas.map { Triple(it.alias, it.numSerie, it.temperatura) })
            // The brief run does not read the location, so the location is not marked valid.
            assertFalse(isUbicacionValida)
        }

        // These values are set only before the complete run, which reads descriptions,
        // calibration, probe certifications and the door alarm.
        mti.descriptions[2] = "Rear door"
        mti.adjustments[0x0A0002] = 1.02 to -0.25
        mti.probeCertifications[0x0A0002] = Triple(at(1, 0, 0), GregorianCalendar(2029, Calendar.MARCH, 1).time, "LAB-2")
        mti.doorAlarm = true
        val complete = TermotelStatusCommand(connection, true)
        assertEquals(0, download(complete))
        with(complete.termotelStatus) {
            assertEquals("Bay 4", ubicacion)
            // The test never sets estadoMotorFrio or the probe firmware asserted below, so those
            // values come from MtiStandIn.
            assertEquals(1.toByte(), estadoMotorFrio)
            assertEquals(1.toByte(), alarmaPuertaArmada)
            val rear = sondas[1]
            assertEquals("Rear door", rear.descripcion)
            assertEquals("1.4.0.27", rear.firmware)
            // The slope and offset pair given for probe 0x0A0002 comes back as temSlope 1.02 and
            // temOffset -0.25.
            assertEquals(1.02, rear.temSlope, 1e-9)
            assertEquals(-0.25, rear.temOffset, 1e-9)
            assertEquals(listOf("LAB-2"), rear.certificaciones.map { it.idCentroCertificador })
            // Only probe 0x0A0002 was given a certification, so the first probe has none.
            assertTrue(sondas[0].certificaciones.isEmpty())
        }
    }

    @Test
    fun aProtectedCertificationReachesTheTermotelAndItsProbes() {
        val certified = at(1, 0, 0)
        val expiry = GregorianCalendar(2029, Calendar.MARCH, 1).time
        var result: String? = null
        // PeticionCertificar is sent for Termotel serial 5151 through ProtectedCommandExecuter.
        ProtectedCommandExecuter(connection, PeticionCertificar(5151, true, 1, certified, expiry, "LAB-7")).exec({ result = "ok" }, { result = "error" })
        assertTrue(waitFor { result != null })
        assertEquals("ok", result)
        assertEquals(listOf(Triple(certified, expiry, "LAB-7")), mti.certifications)

        // The probe is registered with alias 1 before its certification is sent.
        mti.probes[0x0A0001] = 1
        result = null
        ProtectedCommandExecuter(connection, PeticionCertificarSonda(0x0A0001, true, 1, certified, expiry, "LAB-7")).exec({ result = "ok" }, { result = "error" })
        assertTrue(waitFor { result != null })
        assertEquals("ok", result)
        assertEquals(Triple(certified, expiry, "LAB-7"), mti.probeCertifications[0x0A0001])

        result = null
        // The dates are swapped, so the certification date falls after the expiry and the request
        // ends in error.
        ProtectedCommandExecuter(connection, PeticionCertificarSonda(0x0A0001, true, 1, expiry, certified, "LAB-7")).exec({ result = "ok" }, { result = "error" })
        assertTrue(waitFor { result != null })
        assertEquals("error", result)
    }

    @Test
    fun eachConfigurationIsWrittenAndReadBackAndARefusalGivesItsCode() {
        val command = ConfigurationCommand(connection).apply {
            configuracionMTi = ConfiguracionMTi().apply {
                // parametros is a bit mask: 1 or 2 or 32 or 64 is 0x63, which is 99.
                parametros = 1 or 2 or 32 or 64
                numSerie = 5150
                claveBluetooth = "0420"
                matricula = "1234 BCD"
                sincroRelojMinutos = 15
            }
            configuracionModem = ConfiguracionModem().apply {
                parametros = 1 or 2 or 8 or 64
                numSerie = 0x0A1B2C
                cicloSeguimientoContacto = 60
                servidorPrincipalGPRS = "192.0.2.10"
                puertoPrincipalGPRS = 5050
                servidorAPN = "fleet.apn"; usuarioAPN = "fleet"; contrasenaAPN = "secret"
            }
            configuracionGPS = ConfiguracionGPS().apply { estado = 1; segundosMinimoSincronizacion = 30; segundosMaximoSincronizacion = 600 }
            configuracionAlarma = ConfiguracionAlarma().apply { activa = 1; identificadorEntrada = 2; estadoEntrada = 1; retardoEntrada = 5; tiempoActiva = 60; tiempoInactiva = 10 }
            configuracionTermotel = ConfiguracionTermotel().apply {
                // 0x7F sets all seven low bits.
                parametros = 0x7F
                numSerie = 5151
                minFrecuenciaRegistroLegal = 15; minBajaSonda = 120; numMuestrasMedia = 6
                parametrosOcultos = 2; reintentosComSondas = 4; timeoutConsultaTemp = 20; timeoutConsultaCert = 30
            }
            configuracionModoBajoConsumo = ConfiguracionModoBajoConsumo().apply {
                modo = 1; horasSinBateriaAntesMBCTipo1 = 2; horasSinBateriaAntesMBCTipo2 = 12
                minutosReportesPeriodicosTipo1 = 60; minutosReportesPeriodicosTipo2 = 720
                segundosAbandonoPrevioReportePeriodico = 20; segundosDespiertoDespuesReportePeriodico = 40
            }
        }
        assertEquals(0, download(command))
        // mti.configurations is keyed by the command each section was written with. The test sets
        // six sections and expects these five keys.
        assertEquals(setOf(0x01, 0x02, 0x0A, 0x45, 0x46), mti.configurations.keys)
        assertTrue(mti.doorAlarm)
        // MtiStandIn stores the Termotel values in this order: minBajaSonda 120,
        // minFrecuenciaRegistroLegal 15, numMuestrasMedia 6, a 0 the test never sets, then 2, 4,
        // 20 and 30.
        assertEquals(listOf(120, 15, 6, 0, 2, 4, 20, 30), mti.termotelSettings)

        val refused = ConfigurationCommand(connection).apply {
            // The minimum sync time of 600 exceeds the maximum of 30.
            configuracionGPS = ConfiguracionGPS().apply { estado = 1; segundosMinimoSincronizacion = 600; segundosMaximoSincronizacion = 30 }
        }
        // The refusal ends the command with code 106.
        assertEquals(106, download(refused))
        // The same connection still accepts a valid GPS configuration after the refusal.
        val accepted = ConfigurationCommand(connection).apply {
            configuracionGPS = ConfiguracionGPS().apply { estado = 1; segundosMinimoSincronizacion = 20; segundosMaximoSincronizacion = 300 }
        }
        assertEquals(0, download(accepted))

        // a Termotel configuration of some parameters reads back equal
        val partial = ConfigurationCommand(connection).apply {
            // 0x02 or 0x20 is 0x22, which selects only these two values.
            configuracionTermotel = ConfiguracionTermotel().apply { parametros = 0x02 or 0x20; minFrecuenciaRegistroLegal = 10; numMuestrasMedia = 4 }
        }
        assertEquals(0, download(partial))
        // 10 and 4 land at positions 1 and 2 of the stored list.
        assertEquals(listOf(10, 4), mti.termotelSettings.let { listOf(it[1], it[2]) })
    }

    @Test
    fun theCurrentPositionComesAsGpsCanBusAndCoolerParts() {
        // Only the speed and the cooler set point are set here. The other asserted values come
        // from MtiStandIn.
        mti.speed = 72
        mti.coolerSetPoint = -20.5
        var answer: RespuestaConsultaPosicionActual? = null
        // The reply is not tied to a command, so the test catches it through onRespuestaRecibida
        // and filters it by class.
        connection.addListener(object : Listener() {
            override fun onRespuestaRecibida(respuesta: Trama) { if (respuesta is RespuestaConsultaPosicionActual) answer = respuesta }
        })
        // The request goes out with send directly, not through a command executer.
        connection.send(PeticionPosicionActual())
        assertTrue(waitFor { answer != null })
        with(answer!!.notificacionOnlineModel) {
            assertEquals(40.41678, gpsInfoModel.latitud, 1e-9)
            assertEquals(-3.70379, gpsInfoModel.longitud, 1e-9)
            assertEquals(8, gpsInfoModel.satelites)
            assertEquals(72.0, gpsInfoModel.velocidad, 0.0)
            assertEquals(120345.5, canBusInfoModel.odometro, 1e-9)
            assertEquals(5321.2, canBusInfoModel.combustibleConsumido, 1e-9)
            assertTrue(canBusInfoModel.arrancado)
            assertEquals(13.5f, coolerInfoModel.nivelBateria)
            assertEquals(-20.5f, coolerInfoModel.zona1.tempConsigna)
        }
    }

    @Test
    fun aFirmwareUploadGoesBlockByBlockAndIsValidatedOnceApplied() {
        // The header line "mtipro 3.0\n" is 11 bytes, so the image is 2511 bytes.
        val image = "mtipro 3.0\n".toByteArray() + ByteArray(2500) { (it * 7).toByte() }
        var done = false
        val progress = mutableListOf<Int>()
        // Errors are stored as negative codes in progress, so a failure shows up in the list
        // assert.
        UploadFirmwareCommand(connection, 0, image).apply { setOnTransferedRunnable { progress.add(it) } }
            .exec({ done = true }, { progress.add(-it) })
        assertTrue(waitFor(30) { done })
        // Progress is reported before each block and once at the end: 0, 1000, 2000 and then 2511,
        // so the blocks are 1000 bytes.
        assertEquals(listOf(0, 1000, 2000, image.size), progress)
        // MtiStandIn reports "3.0" as the firmware once the image has been applied.
        assertEquals("3.0", mti.firmware)
    }
}
