/*
 * Exercises the iON screens: search from the iTS card to IonDataScanActivity, IonDataActivity's
 * status and linking, the scan screen's typed serial and row unlinking, a lost link, firmware
 * upload and disconnect. connect installs the shared IonStandIn, sets app.deviceIon from its
 * advert and launches whatever ConnectionActivityIon starts. In these tests, ITS_TO_OTHERS set
 * beforehand leads to IonDataActivity, and the other flag set-ups lead to the scan screen. Link
 * results are read from the IonStandIn's linked, linkRequests and linkedThird, so the assertions
 * see what reached the device.
 */
package com.qualario.iconnected.ui.data.ion

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.AppTestSupport.waitFor
import com.qualario.iconnected.R
import com.qualario.iconnected.model.ion.DeviceIon
import com.qualario.iconnected.ui.connection.ion.connection.ConnectionActivityIon
import com.qualario.iconnected.ui.connection.ion.search.IonDeviceActivity
import com.qualario.iconnected.ui.data.ion.bidiscan.IonDataScanActivity
import com.qualario.iconnected.ui.home.HomeLinkedDevice
import com.qualario.iconnected.ui.scanner.ConfirmQrCodeToLink
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.itslib.IonDevice
import devices.IonStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class IonFlowTest {
    private val key = "k3y-0f-the-fleet".toByteArray()
    /**
     * One IonStandIn per test instance. Tests change its version or linked list before connect.
     */
    private val ion = IonStandIn("00:11:22:33:66:01", 0x00C0DE, key)

    @Before
    fun setUp() {
        AppTestSupport.setUpDevice()
        AppTestSupport.storeKey(key)
    }

    @After
    fun tearDown() = AppTestSupport.tearDown()

    /** The iON chosen on the search screen, then the connection screen up to its data screen. */
    private fun <T : android.app.Activity> connect(): T {
        ion.install()
        app.deviceIon = DeviceIon("iON", ion.mac, 4, ion.advertPayload(), IonDevice.fromRaw(ion.advertPayload()))
        AppTestSupport.launch<ConnectionActivityIon>(Intent(app, ConnectionActivityIon::class.java))
        return AppTestSupport.launch(AppTestSupport.nextStarted())
    }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Counts the linked-device list through its adapter, not through bound rows.
     */
    private fun rows(activity: android.app.Activity) = activity.findViewById<RecyclerView>(R.id.deviceListAdapter).adapter!!.itemCount

    private fun confirmDialog() {
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
    }

    @Test
    fun fromTheItsCardTheSearchListsTheIonAndConnectingOpensTheScanScreen() {
        ion.install()
        val home = AppTestSupport.launch<HomeLinkedDevice>(Intent(app, HomeLinkedDevice::class.java))
        // The iON search is reached through the iTS card and then its btn_iontoits choice.
        home.findViewById<View>(R.id.btn_its).performClick()
        val select = AppTestSupport.launch<android.app.Activity>(shadowOf(home).nextStartedActivity)
        select.findViewById<View>(R.id.btn_iontoits).performClick()
        val search = AppTestSupport.launch<IonDeviceActivity>(shadowOf(select).nextStartedActivity)

        val list = search.findViewById<RecyclerView>(R.id.devicesList)
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { search.findViewById<View>(R.id.ll_connect).visibility == View.VISIBLE }
        search.findViewById<View>(R.id.ll_connect).performClick()
        AppTestSupport.launch<ConnectionActivityIon>(shadowOf(search).nextStartedActivity)

        assertEquals(IonDataScanActivity::class.java.name, AppTestSupport.nextStarted().component!!.className)
    }

    @Test
    fun theStatusScreenShowsTheIonAnswersAndItsLinkedDevices() {
        // Each Pair is a device type then a serial, the same shape the link assertions compare.
        ion.linked.add(Pair(9, 654321))
        // Set before connect so that the data screen opened is IonDataActivity and not the scan
        // screen.
        LocalPreferences.ITS_TO_OTHERS = true
        val data = connect<IonDataActivity>()

        assertTrue(waitFor { text(data, R.id.tv_adjust).isNotEmpty() && rows(data) == 1 })
        assertEquals("81.45.12.7", text(data, R.id.tv_adjust))
        assertEquals("0.12", text(data, R.id.tv_firmware))
        assertEquals("1234-BCD", text(data, R.id.tv_matricula))
        // The serial shows in decimal, padded with zeros to at least five digits.
        assertEquals("${0x00C0DE}".padStart(5, '0'), text(data, R.id.tv_serial))
        assertTrue(text(data, R.id.tv_date).isNotEmpty())
    }

    @Test
    fun linkAddsTheLastConnectedItsAndUnlinkRemovesIt() {
        LocalPreferences.ITS_TO_OTHERS = true
        val data = connect<IonDataActivity>()
        // These flags are set after the screen opens, so the screen must read them when the link
        // button is tapped.
        LocalPreferences.ITS_CONECTED = true
        LocalPreferences.LAST_DEVICE_CONNECTED = "74565"
        LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "9"
        assertTrue(waitFor { text(data, R.id.tv_firmware) == "0.12" })

        data.findViewById<View>(R.id.btnEnlazarDispositivo).performClick()
        assertTrue(waitFor { text(data, R.id.tvIcanConectado) == app.getString(R.string.this_device_is_linked) })
        assertEquals(listOf(Pair(9, 74565)), ion.linked)
        // Under firmware 0.12 the link request is 16 bytes, against 6 bytes under 0.10 in the next
        // test.
        assertEquals(16, ion.linkRequests.single().size)

        data.findViewById<View>(R.id.btnUnlinkDispositivo).performClick()
        assertTrue(waitFor { ion.linked.isEmpty() && text(data, R.id.tvIcanConectado) == app.getString(R.string.this_device_not_linked) })
    }

    @Test
    fun theLinkRequestFollowsTheIonFirmwareAndAFlowmeterIsLinkedAsAThirdPartyDevice() {
        // With this older firmware, the test expects a 6-byte link request.
        ion.version = "0.10"
        LocalPreferences.ITS_TO_OTHERS = true
        val data = connect<IonDataActivity>()
        LocalPreferences.ICAN_CONECTED = true
        LocalPreferences.LAST_DEVICE_CONNECTED = "41394"
        LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "13"
        assertTrue(waitFor { text(data, R.id.tv_firmware) == "0.10" })
        data.findViewById<View>(R.id.btnEnlazarDispositivo).performClick()
        assertTrue(waitFor { ion.linked == listOf(Pair(13, 41394)) })
        assertEquals(6, ion.linkRequests.single().size)

        // Switching the hand-over to a flowmeter: with type "00" and its serial, the link goes out
        // as a third-party link.
        LocalPreferences.ICAN_CONECTED = false
        LocalPreferences.FLOWMETERS_CONECTED = true
        LocalPreferences.LAST_DEVICE_CONNECTED = "20015998343868"
        LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "00"
        data.findViewById<View>(R.id.btnEnlazarDispositivo).performClick()
        // Checked right after the click, before waitFor runs the looper, so the linking_device
        // text must show while the link is pending.
        assertEquals(app.getString(R.string.linking_device), text(data, R.id.tvIcanConectado))
        assertTrue(waitFor { ion.linkedThird.isNotEmpty() })
        // The third-party link carries the mac 12:34:56:78:9A:BC as six bytes.
        assertEquals(listOf(0x12, 0x34, 0x56, 0x78, 0x9A, 0xBC).map { it.toByte() }, ion.linkedThird.single())
        assertTrue(waitFor { text(data, R.id.tvIcanConectado) == app.getString(R.string.this_device_is_linked) })
    }

    @Test
    fun theScanScreenLeavesTheDeviceHandedOverForALaterLink() {
        // Set before the scan screen, which must leave them in place so the later IonDataActivity
        // can still link the iCAN.
        LocalPreferences.ICAN_CONECTED = true
        LocalPreferences.LAST_DEVICE_CONNECTED = "41394"
        LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "13"
        val scan = connect<IonDataScanActivity>()
        assertTrue(waitFor { text(scan, R.id.tv_firmware) == "0.12" })
        // Finishing the scan screen must not clear the hand-over.
        scan.finish()

        LocalPreferences.ITS_TO_OTHERS = true
        val data = connect<IonDataActivity>()
        assertTrue(waitFor { text(data, R.id.tv_firmware) == "0.12" })
        data.findViewById<View>(R.id.btnEnlazarDispositivo).performClick()
        assertTrue(waitFor { ion.linked == listOf(Pair(13, 41394)) })
    }

    @Test
    fun aTypedSixDigitSerialLinksThatItsAndAMalformedOneShowsItsMessage() {
        LocalPreferences.ION_TO_ITS = true
        val scan = connect<IonDataScanActivity>()
        assertTrue(waitFor { text(scan, R.id.tv_firmware) == "0.12" })

        scan.findViewById<View>(R.id.btnAddSN).performClick()
        val confirm = AppTestSupport.launch<ConfirmQrCodeToLink>(shadowOf(scan).nextStartedActivity)
        // "12ab" has letters and only four characters. The title must switch to
        // set_new_serialnumber, and the final check shows nothing was linked from it.
        confirm.findViewById<EditText>(R.id.etNumSerie).setText("12ab")
        confirm.findViewById<View>(R.id.btnLinkToMTi).performClick()
        assertEquals(app.getString(R.string.set_new_serialnumber), text(confirm, R.id.tvTitleCode))

        confirm.findViewById<EditText>(R.id.etNumSerie).setText("123456")
        confirm.findViewById<View>(R.id.btnLinkToMTi).performClick()
        // A six-digit serial links as type 9, the type the other tests pair with an iTS.
        assertTrue(waitFor { ion.linked == listOf(Pair(9, 123456)) })
    }

    @Test
    fun tappingALinkedRowAsksThenUnlinksThatRowsDevice() {
        ion.linked.addAll(listOf(Pair(9, 111111), Pair(9, 222222)))
        LocalPreferences.ION_TO_ITS = true
        LocalPreferences.LAST_DEVICE_CONNECTED = "333333"
        val scan = connect<IonDataScanActivity>()
        val list = scan.findViewById<RecyclerView>(R.id.deviceListAdapter)
        // Waiting for position 1 makes sure both linked rows are bound.
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(1) != null })

        // Row 1 holds 222222, so that device must be unlinked first.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        confirmDialog()
        assertTrue(waitFor { ion.linked == listOf(Pair(9, 111111)) })

        // The list is rebound after the first removal, so row 0 is fetched again rather than
        // reused.
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        confirmDialog()
        assertTrue(waitFor { ion.linked.isEmpty() })
        assertTrue(waitFor { rows(scan) == 0 })
    }

    @Test
    fun aLostLinkShowsItsDialog() {
        LocalPreferences.ION_TO_ITS = true
        val scan = connect<IonDataScanActivity>()
        assertTrue(waitFor { text(scan, R.id.tv_firmware) == "0.12" })

        // After ion.drop(), the latest SweetAlertDialog must carry this exact title.
        ion.drop()
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.titleText == "Se ha perdido la conexión con el dispositivo" })
    }

    @Test
    fun aNewerCatalogueVersionIsSentBlockByBlockUntilTheIonHoldsItAndRunsIt() {
        AppTestSupport.startServer()
        ion.version = "0.11"
        LocalPreferences.ION_TO_ITS = true
        val scan = connect<IonDataScanActivity>()

        confirmDialog()
        // Allows up to 90 seconds for five blocks to go over and for the iON to report 0.12.
        assertTrue(waitFor(90) { text(scan, R.id.tv_firmware) == "0.12" })
        assertEquals(5, ion.upload.blocksReceived)
        // The new_firmware dialog must have been shown exactly once during the whole update.
        assertEquals(1, ShadowDialog.getShownDialogs().count { (it as? SweetAlertDialog)?.titleText == app.getString(R.string.new_firmware) })
        assertTrue(ion.upload.image!!.contentEquals(java.io.File("stubs/firmwares/ion_0.12").readBytes()))
    }

    @Test
    fun disconnectAsksThenClosesTheConnection() {
        LocalPreferences.ITS_TO_OTHERS = true
        val data = connect<IonDataActivity>()

        // The click only asks; the screen finishes after confirmDialog.
        data.findViewById<View>(R.id.ivDisconnect).performClick()
        confirmDialog()
        assertTrue(data.isFinishing)
        assertTrue(app.bleConnectionIon!!.stateSubject.hasComplete())
    }
}
