/*
 * Sends itslib MTi requests through BlueManager, under Robolectric, to an MtiStandIn installed on
 * the shadow Bluetooth adapter, and parses each reply with ResponseFactory. The lazy mti enables
 * the adapter and installs the device. The lazy link opens the connection the first time a test
 * exchanges a frame, so the device is already in place when connect runs. exchange sends one frame
 * and takes one received chunk, so each reply is expected to arrive in a single onReceive call.
 * The tests cover linking and unlinking, hub authentication, and reading the MTi advertisement.
 */
package com.qualario.itslib

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import com.qualario.agscontrols.bluetooth.BlueConnection
import com.qualario.agscontrols.bluetooth.BlueConnectionReceiver
import com.qualario.agscontrols.bluetooth.BlueManager
import com.qualario.itslib.mdt3.request.mti.AuthenticationRequest
import com.qualario.itslib.mdt3.request.mti.LinkNewDeviceRequest
import com.qualario.itslib.mdt3.request.mti.LinkThirdDeviceRequest
import com.qualario.itslib.mdt3.request.mti.LinkedDevicesRequest
import com.qualario.itslib.mdt3.request.mti.UnlinkDeviceRequest
import com.qualario.itslib.mdt3.request.mti.UnlinkThirdDeviceRequest
import com.qualario.itslib.mdt3.response.FakeDecrypter
import com.qualario.itslib.mdt3.response.ResponseFactory
import com.qualario.itslib.mdt3.response.mti.AckResponseMTi
import com.qualario.itslib.mdt3.response.mti.LinkedDevicesResponse
import com.qualario.itslib.mdt3.response.mti.LinkedDevicesThirdResponse
import com.qualario.itslib.mdt3.response.mti.NackResponse
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaDispositivosTercerosEnlazados
import devices.MtiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** itslib's MTi and hub requests as a caller sends them, answered by the stand-in MTi. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MtiHubRequestsTest {
    /**
     * The same key is given to MtiStandIn, used in AuthenticationRequest and hashed with crc16 for
     * the advert check.
     */
    private val key = "k3y-0f-the-fleet".toByteArray()
    private val factory = ResponseFactory(FakeLogger(), FakeDecrypter())
    /**
     * The adapter is enabled on the shadow before MtiStandIn is installed on it.
     */
    private val mti by lazy {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        MtiStandIn("00:11:22:33:78:01", 4321, key).install()
    }

    /** The caller's own serial link to the MTi: raw() goes out on it, each answer comes back on it. */
    private val answers = LinkedBlockingQueue<ByteArray>()
    /**
     * Connecting starts at the first exchange of a test, and onConnected fires on another thread.
     */
    private val link by lazy {
        val opened = LinkedBlockingQueue<BlueConnection>()
        // The UUID is the standard Serial Port Profile service id.
        BlueManager(Robolectric.buildActivity(Activity::class.java).setup().get()).connect(mti.mac, "00001101-0000-1000-8000-00805f9b34fb", null, object : BlueConnectionReceiver {
            override fun onConnected(connection: BlueConnection) { opened.add(connection) }
            override fun onReceive(connection: BlueConnection, data: ByteArray) { answers.add(data) }
            override fun onConnectingError(connection: BlueConnection) {}
            override fun onDisconnected(connection: BlueConnection) {}
        })
        // Waits up to ten seconds for onConnected. The !! fails the test if the connection never
        // opened.
        opened.poll(10, TimeUnit.SECONDS)!!
    }

    /**
     * answers is shared by all exchanges. A reply that arrived late would be taken by the next
     * exchange instead.
     */
    private fun exchange(raw: ByteArray): ByteArray = link.send(raw).let { answers.poll(10, TimeUnit.SECONDS)!! }

    private fun ask(request: com.qualario.itslib.mdt3.Frame40) = factory.make(exchange(request.raw()))

    private fun linked() = (ask(LinkedDevicesRequest()) as LinkedDevicesResponse).listDevices.map { it.typeDevices to it.idDevice }

    @Test
    fun linkingAndUnlinkingChangeTheListsTheMtiReports() {
        // The hex id "0900BEEF" is kind 09 followed by 0x00BEEF, so it is listed as iTS 48879. The
        // acknowledgement names command 0x57.
        assertEquals(0x57.toByte(), (ask(LinkNewDeviceRequest("0900BEEF")) as AckResponseMTi).requestCmd)
        // "0D000007" is kind 0x0D with serial 7, listed as iCAN 7.
        ask(LinkNewDeviceRequest("0D000007"))
        assertEquals(listOf("iTS" to "48879", "iCAN" to "7"), linked())
        // Unlinking with the same id removes only that entry.
        ask(UnlinkDeviceRequest("0900BEEF"))
        assertEquals(listOf("iCAN" to "7"), linked())

        val id = listOf<Byte>(0x12, 0x0A, 0x03, 0x40, 0x05, 0x0B)
        // After 00 and FF comes a length of 06 and the six id bytes listed above. MtiStandIn
        // records just those six bytes.
        assertEquals(0x5D.toByte(), (ask(LinkThirdDeviceRequest("00FF06120A0340050B")) as AckResponseMTi).requestCmd)
        assertEquals(listOf(id), mti.linkedThird)
        ask(UnlinkThirdDeviceRequest("00FF06120A0340050B"))
        assertEquals(emptyList<List<Byte>>(), mti.linkedThird)

        // Here the length is 04, so only CAFE0042 is the id. It is listed in decimal as
        // 3405643842.
        ask(LinkThirdDeviceRequest("00FF04CAFE0042"))
        // The request is built with agstermlib's PeticionConsultaDispositivosTercerosEnlazados,
        // and itslib parses the answer, so both libraries must share the frame layout.
        val listed = factory.make(exchange(PeticionConsultaDispositivosTercerosEnlazados(0).bytes)) as LinkedDevicesThirdResponse
        assertEquals(listOf(0xCAFE0042L.toString()), listed.listDevices.map { it.idDevice })
    }

    @Test
    fun theHubAcksItsOwnKeyAndNacksAnother() {
        // The acknowledgement carries the command it answers, which is AuthenticationRequest.CMD.
        assertEquals(AuthenticationRequest.CMD, (ask(AuthenticationRequest(key)) as AckResponseMTi).requestCmd)

        val refused = exchange(AuthenticationRequest("other".toByteArray()).raw())
        // A wrong key is refused. ResponseFactory gives null for that reply, while
        // NackResponse.fromRaw reads it with error code 1.
        assertNull(factory.make(refused))
        assertEquals(1.toByte(), NackResponse.fromRaw(refused)!!.errorCode)
    }

    @Test
    fun anMtiAdvertReadsBackWithItsCompanyCrcAndLocation() {
        // The advert carries the serial 4321, the crc16 of the company key and the location text.
        val device = MTiDevice.fromRaw(mti.advertPayload("Truck 7"))!!
        assertEquals(4321, device.id)
        assertEquals(crc16(key).toShort(), device.crcCompany)
        assertEquals("Truck 7", String(device.vehicleLocation!!))

        // Changing one byte at index 3 makes fromRaw return null, so the payload is checked before
        // it is read.
        val broken = mti.advertPayload("Truck 7").also { it[3] = (it[3] + 1).toByte() }
        assertNull(MTiDevice.fromRaw(broken))
    }
}
