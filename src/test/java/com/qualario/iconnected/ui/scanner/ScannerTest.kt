/*
 * Checks the camera scanner as seen from the flowmeter search screen and from an iON data screen.
 * CameraStandIn is installed in setUp before any scanner opens. The scan helper launches the
 * scanner the previous screen started, has the camera show a code until the scanner starts a
 * screen, and launches that screen. The typed-serial button is covered too, and a scanned ITS code
 * must end up linked on the iON.
 */
package com.qualario.iconnected.ui.scanner

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.AppTestSupport.waitFor
import com.qualario.iconnected.R
import com.qualario.iconnected.model.ion.DeviceIon
import com.qualario.iconnected.ui.connection.flowmeter.FlowmeterDeviceActivity
import com.qualario.iconnected.ui.connection.ion.connection.ConnectionActivityIon
import com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceActivity
import com.qualario.iconnected.ui.data.ion.bidiscan.IonDataScanActivity
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.itslib.IonDevice
import devices.CameraStandIn
import devices.IonStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScannerTest {

    @Before
    fun setUp() {
        AppTestSupport.setUpDevice()
        CameraStandIn.install()
    }

    @After
    fun tearDown() = AppTestSupport.tearDown()

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Opens the scanner the activity started, shows it the code and returns the next screen. */
    private fun <T : android.app.Activity> scan(from: android.app.Activity, code: String): T {
        val scanner = AppTestSupport.launch<ActivityEscanear>(shadowOf(from).nextStartedActivity)
        // The camera shows the code and the scanner must start a next screen; peek leaves that
        // intent in place for the launch below.
        assertTrue(waitFor { CameraStandIn.show(scanner, code) && shadowOf(scanner).peekNextStartedActivity() != null })
        return AppTestSupport.launch(shadowOf(scanner).nextStartedActivity)
    }

    @Test
    fun aScannedFlowmeterCodeIsConfirmedAndLeadsOnAndAnotherCodeShowsItsMessage() {
        val search = AppTestSupport.launch<FlowmeterDeviceActivity>(Intent(app, FlowmeterDeviceActivity::class.java))
        search.findViewById<View>(R.id.btnScanner).performClick()
        val other = scan<ConfirmQrCode>(search, "https://example.org/not-a-flowmeter")
        // A code that is not a flowmeter serial still opens ConfirmQrCode, but with the
        // not_flowmeter_code_scan title.
        assertEquals(app.getString(R.string.not_flowmeter_code_scan), text(other, R.id.tvTitleCode))

        other.findViewById<View>(R.id.btnTryAgain).performClick()
        // The try-again button starts a new scanner, so the helper runs from this confirm screen.
        val confirm = scan<ConfirmQrCode>(other, "SN 0000 00201 5710;")
        // The digits of "SN 0000 00201 5710;" are joined without spaces into the thirteen digits
        // "0000002015710".
        assertEquals("0000002015710", text(confirm, R.id.etNumSerie))
        confirm.findViewById<View>(R.id.btnLinkToMTi).performClick()
        // Confirming leads on to the MTi search and records the serial as the last connected
        // device.
        assertEquals(MtiDeviceActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component!!.className)
        assertEquals("0000002015710", LocalPreferences.LAST_DEVICE_CONNECTED)

        // button4 opens the same confirm screen for typing, with a title asking for the serial.
        search.findViewById<View>(R.id.button4).performClick()
        val typed = AppTestSupport.launch<ConfirmQrCode>(shadowOf(search).nextStartedActivity)
        assertEquals(app.getString(R.string.flowmeter_insert_serialnumber), text(typed, R.id.tvTitleCode))
    }

    @Test
    fun aScannedItsCodeLinksThatItsToTheIon() {
        val key = "k3y-0f-the-fleet".toByteArray()
        // The iON is given the same key the app stores, so the connection can log in.
        AppTestSupport.storeKey(key)
        val ion = IonStandIn("00:11:22:33:66:01", 0x00C0DE, key).install() as IonStandIn
        LocalPreferences.ION_TO_ITS = true
        // deviceIon is set before the connection screen launches and is built from the advert the
        // iON sends.
        app.deviceIon = DeviceIon("iON", ion.mac, 4, ion.advertPayload(), IonDevice.fromRaw(ion.advertPayload()))
        AppTestSupport.launch<ConnectionActivityIon>(Intent(app, ConnectionActivityIon::class.java))
        val ionScreen = AppTestSupport.launch<IonDataScanActivity>(AppTestSupport.nextStarted())
        // The data screen waits for firmware "0.12", so the connection is up before the scan.
        assertTrue(waitFor { text(ionScreen, R.id.tv_firmware) == "0.12" })

        ionScreen.findViewById<View>(R.id.btnScanQr).performClick()
        val confirm = scan<ConfirmQrCodeToLink>(ionScreen, "AB1234654321")
        assertEquals("654321", text(confirm, R.id.etNumSerie))
        confirm.findViewById<View>(R.id.btnLinkToMTi).performClick()
        // The last six characters of "AB1234654321" are linked as the ITS pair (9, 654321).
        assertTrue(waitFor { ion.linked == listOf(Pair(9, 654321)) })
    }
}
