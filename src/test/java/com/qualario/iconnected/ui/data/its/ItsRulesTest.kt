/*
 * Checks three ItsDevice rules against an ItsStandIn built with one fixed key: the advert parses
 * back to its type and id, the live state decrypts to the values the device was given, and a
 * one-byte change in either is refused with null. The last test wires a device that holds a
 * different key than the app into ConnectionItsActivity and expects an authentication error.
 * AppTestSupport prepares the device before each test and clears it after, so tests share no
 * state.
 */
package com.qualario.iconnected.ui.data.its

import android.content.Intent
import android.widget.TextView
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.AppTestSupport.waitFor
import com.qualario.iconnected.R
import com.qualario.iconnected.model.its.DeviceIts
import com.qualario.iconnected.ui.connection.its.connection.ConnectionItsActivity
import com.qualario.iconnected.utils.JavaDecrypter
import com.qualario.itslib.FakeLogger
import com.qualario.itslib.ItsDevice
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.request.its.ActualStateRequest
import com.qualario.itslib.mdt3.response.ResponseFactory
import com.qualario.itslib.mdt3.response.its.ActualStateResponse
import devices.ItsStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItsRulesTest {
    private val key = "k3y-0f-the-fleet".toByteArray()

    @Before
    fun setUp() = AppTestSupport.setUpDevice()

    @After
    fun tearDown() = AppTestSupport.tearDown()

    @Test
    fun theAdvertIsDescrambledAndACorruptedChecksumIsRefused() {
        // The device is built with wired = true, so the flag check below has a set value to read
        // back.
        val advert = ItsStandIn("00:11:22:33:44:01", 74565, key, wired = true).advertPayload()

        // A copy is parsed so that whatever fromRaw does to its array leaves advert intact for the
        // corruption step.
        val its = ItsDevice.fromRaw(advert.copyOf())!!
        assertEquals(9.toByte(), its.type)
        assertEquals(74565, its.id)
        assertTrue(its.wired && its.certificate && its.isCrcCompany)

        // Raising the byte at index 2 by one is enough for fromRaw to refuse the advert with null.
        advert[2] = (advert[2] + 1).toByte()
        assertNull(ItsDevice.fromRaw(advert))
    }

    @Test
    fun theLiveStateIsDecryptedAndRefusedWhenItsCrcDoesNotMatch() {
        // A clock of 800_000_000 and a temperature of -21.37 are later expected back from the
        // decrypted response.
        val its = ItsStandIn("00:11:22:33:44:01", 74565, key).apply { clock = 800_000_000; temperature = -21.37 }
        // The request goes through raw() and Frame40.fromRaw so the device answers a parsed frame,
        // and single() asserts it answered with exactly one frame.
        val raw = its.answer(Frame40.fromRaw(ActualStateRequest().raw())!!).single().raw()
        val factory = ResponseFactory(FakeLogger(), JavaDecrypter())

        val state = factory.make(raw) as ActualStateResponse
        // Compared within 0.001, because the temperature comes back as a Double.
        assertEquals(-21.37, state.instantTemp, 0.001)
        assertEquals(800_000_000, state.date)

        // Raising data byte 5 by one corrupts the encrypted state while leaving the frame itself
        // parseable.
        val corrupted = Frame40.fromRaw(raw)!!.data.also { it[5] = (it[5] + 1).toByte() }
        // setData comes before compose so the frame is rebuilt around the corrupted bytes; make is
        // then expected to return null instead of a response.
        assertNull(factory.make(its.answer(Frame40.fromRaw(ActualStateRequest().raw())!!).single().apply { setData(corrupted); compose() }.raw()))
    }

    @Test
    fun aDeviceThatRefusesTheKeyEndsTheConnectionWithAnAuthenticationError() {
        // The app stores a key that differs from the one the device holds, which is what forces
        // the login to fail.
        AppTestSupport.storeKey("not-the-fleet-key".toByteArray())
        val its = ItsStandIn("00:11:22:33:44:01", 74565, key).install() as ItsStandIn
        // deviceIts is set before the launch and built from the same advert the device sends.
        app.deviceIts = DeviceIts("iTS", its.mac, 4, its.advertPayload(), ItsDevice.fromRaw(its.advertPayload()))
        val connection = AppTestSupport.launch<ConnectionItsActivity>(Intent(app, ConnectionItsActivity::class.java))

        val text = connection.findViewById<TextView>(R.id.text)
        assertTrue(waitFor { text.text == app.getString(R.string.authentication_error) })
        assertTrue(waitFor { connection.isFinishing })
        // The connection object must exist, and its state must not have reached LoginOk.
        assertFalse(app.bleConnectionIts!!.state == com.qualario.iconnected.handler.BLEConnectionState.LoginOk)
    }
}
