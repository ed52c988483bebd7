/*
 * Drives the MTi screens from discovery to the data screen and checks linking, unlinking, firmware
 * and library updates, connection loss and disconnect. Each test installs an MtiStandIn first,
 * then sets LocalPreferences flags, then connects. ITS_TO_OTHERS leads to MtisDataActivity and
 * MTI_TO_ITS leads to MtiDataScanActivity. The connect helper and confirmDialog hold the shared
 * steps: pick row 0 on the search screen, press connect, launch the next started screen, and
 * confirm the latest SweetAlertDialog. The fleet key is stored in setUp so the app and every
 * device use the same key.
 */
package com.qualario.iconnected.ui.data.mtis

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.AppTestSupport.waitFor
import com.qualario.iconnected.R
import com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceActivity
import com.qualario.iconnected.ui.data.mtis.bidiscan.MtiDataScanActivity
import com.qualario.iconnected.ui.home.HomeLinkedDevice
import com.qualario.iconnected.ui.scanner.ConfirmQrCodeToLink
import com.qualario.iconnected.utils.LocalPreferences
import android.widget.EditText
import cn.pedant.SweetAlert.SweetAlertDialog
import org.robolectric.shadows.ShadowDialog
import devices.MtiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MtiFlowTest {
    private val key = "k3y-0f-the-fleet".toByteArray()

    @Before
    fun setUp() {
        AppTestSupport.setUpDevice()
        AppTestSupport.storeKey(key)
    }

    @After
    fun tearDown() = AppTestSupport.tearDown()

    /** The MTi chosen on the search screen (discovery finds it), connected, up to its data screen. */
    private fun <T : android.app.Activity> connect(mti: MtiStandIn): T {
        val search = AppTestSupport.launch<MtiDeviceActivity>(Intent(app, MtiDeviceActivity::class.java))
        mti.announce()
        val list = search.findViewById<RecyclerView>(R.id.devicesList)
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { search.findViewById<View>(R.id.ll_connect).visibility == View.VISIBLE }
        search.findViewById<View>(R.id.ll_connect).performClick()
        return AppTestSupport.launch(AppTestSupport.nextStarted())
    }

    private fun confirmDialog() {
        // Waits until the latest dialog is a SweetAlertDialog that is showing, because an earlier
        // dialog or a non-SweetAlert one has no confirm_button to click.
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
    }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun fromTheItsCardDiscoveryFindsTheMtiAndConnectingShowsItsVersionsAndLinkedDevices() {
        val mti = MtiStandIn("00:11:22:33:77:01", 4242, key).install()
        // One ITS pair and one six-byte entry are linked in advance, so the data screen's list
        // must end up with 2 rows.
        mti.linked.add(Pair(9, 74565))
        mti.linkedThird.add(listOf(0x12, 0x34, 0x56, 0x78, 0x9A, 0xBC).map { it.toByte() })
        val home = AppTestSupport.launch<HomeLinkedDevice>(Intent(app, HomeLinkedDevice::class.java))
        // Reaches the search screen through the home card and the ITS type choice instead of
        // launching it directly.
        home.findViewById<View>(R.id.btn_its).performClick()
        val select = AppTestSupport.launch<android.app.Activity>(shadowOf(home).nextStartedActivity)
        select.findViewById<View>(R.id.btn_mtitoits).performClick()
        val search = AppTestSupport.launch<MtiDeviceActivity>(shadowOf(select).nextStartedActivity)

        mti.announce()
        val list = search.findViewById<RecyclerView>(R.id.devicesList)
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { search.findViewById<View>(R.id.ll_connect).visibility == View.VISIBLE }
        search.findViewById<View>(R.id.ll_connect).performClick()
        val data = AppTestSupport.launch<MtiDataScanActivity>(AppTestSupport.nextStarted())

        // Only the firmware text is waited for; once it reads "2.5", the library and bootloader
        // texts are expected to be filled in already.
        assertTrue(waitFor { text(data, R.id.tv_version_firm) == "2.5" })
        assertEquals("1.9", text(data, R.id.tv_lib_firm))
        assertEquals("1.2", text(data, R.id.tv_bootloader))
        assertTrue(waitFor { data.findViewById<RecyclerView>(R.id.deviceListAdapter).adapter!!.itemCount == 2 })
    }

    @Test
    fun linkAddsTheLastConnectedItsOrFlowmeterAndUnlinkRemovesIt() {
        val mti = MtiStandIn("00:11:22:33:77:01", 4242, key).install()
        // Set before connecting, because this flag decides which data screen opens.
        LocalPreferences.ITS_TO_OTHERS = true
        val data = connect<MtisDataActivity>(mti)
        // These are set after connecting but before the link press: the link button uses the last
        // connected device as it stands at click time.
        LocalPreferences.ITS_CONECTED = true
        LocalPreferences.LAST_DEVICE_CONNECTED = "74565"
        LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "9"
        assertTrue(waitFor { text(data, R.id.tvVersionFirm) == "2.5" })

        data.findViewById<View>(R.id.btnEnlazarDispositivo).performClick()
        // Type "9" and id "74565" from the preferences become the pair (9, 74565) on the MTi, and
        // the status text switches to linked.
        assertTrue(waitFor { mti.linked == listOf(Pair(9, 74565)) && text(data, R.id.tvIcanConectado) == app.getString(R.string.this_device_is_linked) })

        data.findViewById<View>(R.id.btnUnlinkDispositivo).performClick()
        assertTrue(waitFor { mti.linked.isEmpty() && text(data, R.id.tvIcanConectado) == app.getString(R.string.this_device_not_linked) })

        // a flowmeter linked from its screen: its whole six-byte serial
        LocalPreferences.ITS_CONECTED = false
        LocalPreferences.FLOWMETERS_CONECTED = true
        // A 15-digit serial with type "00" goes to linkedThird as six bytes, not to the ITS pairs.
        LocalPreferences.LAST_DEVICE_CONNECTED = "102196701104702"
        LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "00"
        data.findViewById<View>(R.id.btnEnlazarDispositivo).performClick()
        assertTrue(waitFor { text(data, R.id.tvIcanConectado) == app.getString(R.string.this_device_is_linked) })
        assertEquals(listOf(0x5C, 0xF2, 0x86, 0x11, 0x0A, 0x3E).map { it.toByte() }, mti.linkedThird.single())
    }

    @Test
    fun aTypedSixDigitSerialLinksThatItsAndTappingARowUnlinksThatRow() {
        val mti = MtiStandIn("00:11:22:33:77:01", 4242, key).install()
        // 111111 is linked in advance, so the typed serial is added after it in order.
        mti.linked.add(Pair(9, 111111))
        LocalPreferences.MTI_TO_ITS = true
        val data = connect<MtiDataScanActivity>(mti)
        assertTrue(waitFor { text(data, R.id.tv_version_firm) == "2.5" })

        data.findViewById<View>(R.id.btSerial).performClick()
        val confirm = AppTestSupport.launch<ConfirmQrCodeToLink>(shadowOf(data).nextStartedActivity)
        // Five digits are refused: the title changes to set_new_serialnumber and nothing is sent.
        confirm.findViewById<EditText>(R.id.etNumSerie).setText("12345")
        confirm.findViewById<View>(R.id.btnLinkToMTi).performClick()
        assertEquals(app.getString(R.string.set_new_serialnumber), text(confirm, R.id.tvTitleCode))
        confirm.findViewById<EditText>(R.id.etNumSerie).setText("222222")
        confirm.findViewById<View>(R.id.btnLinkToMTi).performClick()
        // Six digits are accepted and appended with type 9 after the existing pair.
        assertTrue(waitFor { mti.linked == listOf(Pair(9, 111111), Pair(9, 222222)) })

        val list = data.findViewById<RecyclerView>(R.id.deviceListAdapter)
        assertTrue(waitFor { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null })
        // Row 0 is the earlier pair 111111, and confirming the dialog removes only that pair.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        confirmDialog()
        assertTrue(waitFor { mti.linked == listOf(Pair(9, 222222)) })
    }

    @Test
    fun aNewerCatalogueFirmwareIsSavedSentBlockByBlockAndRunByTheMti() {
        // The server serves the catalogue that the versions are compared against.
        AppTestSupport.startServer()
        val mti = MtiStandIn("00:11:22:33:77:01", 4242, key).install()
        // Firmware 2.4 and library 1.8 are older than the catalogue firmware "2.5", so connecting
        // raises the update prompt that confirmDialog accepts.
        mti.firmware = "2.4"
        mti.library = "1.8"
        LocalPreferences.ITS_TO_OTHERS = true
        val data = connect<MtisDataActivity>(mti)

        confirmDialog()
        // The wait is given 90, because the whole image is sent block by block before the version
        // reads "2.5".
        assertTrue(waitFor(90) { text(data, R.id.tvVersionFirm) == "2.5" })
        val image = java.io.File("stubs/firmwares/mtipro_2.5").readBytes()
        // Upload key 0 holds the firmware image here; in the next test key 1 holds the library
        // image.
        assertTrue(mti.uploads.getValue(0).image!!.contentEquals(image))
        // The downloaded image must also be saved somewhere in the app's files directory.
        assertTrue(app.filesDir.listFiles()!!.any { it.readBytes().contentEquals(image) })
    }

    @Test
    fun aNewerCatalogueLibraryIsTheOneItWasCheckedAgainst() {
        AppTestSupport.startServer()
        val mti = MtiStandIn("00:11:22:33:77:01", 4242, key).install()
        // Only the library is set older, to 1.7, and the test expects it to be updated to the
        // catalogue's 1.8.
        mti.library = "1.7"
        LocalPreferences.ITS_TO_OTHERS = true
        val data = connect<MtisDataActivity>(mti)

        confirmDialog()
        assertTrue(waitFor(90) { text(data, R.id.tvLibFirm) == "1.8" })
        assertTrue(mti.uploads.getValue(1).image!!.contentEquals(java.io.File("stubs/firmwares/libpro_1.8").readBytes()))
    }

    @Test
    fun aLostConnectionShowsItsDialog() {
        val mti = MtiStandIn("00:11:22:33:77:02", 4243, key).install()
        LocalPreferences.ITS_TO_OTHERS = true
        val data = connect<MtisDataActivity>(mti)
        assertTrue(waitFor { text(data, R.id.tvVersionFirm) == "2.5" })

        // The MTi is dropped after the screen is up, so the dialog shown comes from losing a live
        // connection.
        mti.drop()
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.titleText == app.getString(R.string.conection_lost_device) })
    }

    @Test
    fun disconnectAsksThenClosesTheConnection() {
        val mti = MtiStandIn("00:11:22:33:77:01", 4242, key).install()
        LocalPreferences.ITS_TO_OTHERS = true
        val data = connect<MtisDataActivity>(mti)
        assertTrue(waitFor { text(data, R.id.tvVersionFirm) == "2.5" })

        data.findViewById<View>(R.id.iv_disconnect).performClick()
        confirmDialog()
        // Asserted straight after the confirm click with no wait, so the screen must start
        // finishing inside that click.
        assertTrue(data.isFinishing)
    }

    @Test
    fun theScanScreenAsksForAnUpdateInWordsThatSayWhy() {
        AppTestSupport.startServer()
        val mti = MtiStandIn("00:11:22:33:77:01", 4242, key).install()
        mti.firmware = "2.4"
        LocalPreferences.MTI_TO_ITS = true
        connect<MtiDataScanActivity>(mti)

        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.isShowing == true })
        // The exact English text is compared, so the prompt has to explain that linking needs the
        // update.
        assertEquals("To link devices, the device must be updated. Update now?", (ShadowDialog.getLatestDialog() as SweetAlertDialog).contentText)
    }

    @Test
    fun ofTwoMtisTheOneTheUserPicksAnswers() {
        val other = MtiStandIn("00:11:22:33:77:01", 4242, key).install()
        // The picked MTi reports firmware "2.6", which tells its data screen apart from the other
        // MTi's "2.5".
        val picked = MtiStandIn("00:11:22:33:77:03", 4343, key).install()
        picked.firmware = "2.6"
        LocalPreferences.ITS_TO_OTHERS = true
        val search = AppTestSupport.launch<MtiDeviceActivity>(Intent(app, MtiDeviceActivity::class.java))
        picked.announce()
        other.announce()
        val list = search.findViewById<RecyclerView>(R.id.devicesList)
        fun name(row: Int) = list.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<TextView>(R.id.deviceName)?.text?.toString()
        // Rows are found by name and not by position, because the list order of the two
        // announcements is not relied on.
        assertTrue(waitFor { list.adapter!!.itemCount == 2 && (0..1).any { name(it) == "C+ 4343" } })
        list.findViewHolderForAdapterPosition((0..1).single { name(it) == "C+ 4343" })!!.itemView.performClick()
        waitFor { search.findViewById<View>(R.id.ll_connect).visibility == View.VISIBLE }
        search.findViewById<View>(R.id.ll_connect).performClick()
        val data = AppTestSupport.launch<MtisDataActivity>(AppTestSupport.nextStarted())
        assertTrue(waitFor { text(data, R.id.tvVersionFirm) == "2.6" })
    }
}
