/*
 * Covers the iCAN screens: search to connection, the TPMS tab's readings and refresh, the
 * per-wheel layout, the hidden link button for permissions 6, the EBS and notifications tabs,
 * firmware upload and back/link handling. setUp stores the fleet key. connect then installs the
 * IcanStandIn, puts a DeviceIcan built from its advert on the app, runs ConnectionActivityIcan and
 * launches whatever it starts next, expected to be IcanDataActivity. Only the upload tests start
 * the licence server. The assertions poll with waitFor because the answers arrive asynchronously.
 */
package com.qualario.iconnected.ui.data.ican

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.AppTestSupport.waitFor
import com.qualario.iconnected.R
import com.qualario.iconnected.model.ican.DeviceIcan
import com.qualario.iconnected.ui.connection.ican.connection.ConnectionActivityIcan
import com.qualario.iconnected.ui.connection.ican.search.IcanDeviceActivity
import com.qualario.iconnected.ui.home.HomeLinkedDevice
import com.qualario.iconnected.ui.selectdevicetolink.SelectTypeDeviceActivity
import com.qualario.itslib.IcanDevice
import devices.IcanStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IcanFlowTest {
    /**
     * The same bytes are given to each IcanStandIn and stored as the app's licence key by
     * storeKey.
     */
    private val key = "k3y-0f-the-fleet".toByteArray()

    @Before
    fun setUp() {
        AppTestSupport.setUpDevice()
        AppTestSupport.storeKey(key)
    }

    @After
    fun tearDown() = AppTestSupport.tearDown()

    /** The iCAN chosen on the search screen, then the connection screen up to the data screen. */
    private fun connect(ican: IcanStandIn): IcanDataActivity {
        ican.install()
        // The DeviceIcan is built from the device's own advert, both raw and parsed by
        // IcanDevice.fromRaw, so no search screen is needed.
        app.deviceIcan = DeviceIcan("iCAN", ican.mac, 4, ican.advertPayload(), IcanDevice.fromRaw(ican.advertPayload()))
        AppTestSupport.launch<ConnectionActivityIcan>(Intent(app, ConnectionActivityIcan::class.java))
        // nextStarted fails the test if ConnectionActivityIcan starts nothing within ten seconds.
        return AppTestSupport.launch(AppTestSupport.nextStarted())
    }

    /**
     * A view missing from the current tab reads as an empty string instead of throwing.
     */
    private fun text(activity: IcanDataActivity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString() ?: ""

    private fun confirmDialog() {
        // Only a SweetAlertDialog that is showing counts. Its confirm button is then found by the
        // library's own id.
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
    }

    @Test
    fun theSearchListsTheIcanAndSelectingItConnectsToItsData() {
        IcanStandIn("00:11:22:33:55:01", 0x00A1B2, key).install()
        val home = AppTestSupport.launch<HomeLinkedDevice>(Intent(app, HomeLinkedDevice::class.java))
        home.findViewById<View>(R.id.btn_ican).performClick()
        val search = AppTestSupport.launch<IcanDeviceActivity>(shadowOf(home).nextStartedActivity)

        val list = search.findViewById<RecyclerView>(R.id.devicesList)
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { search.findViewById<View>(R.id.ll_connect).visibility == View.VISIBLE }
        search.findViewById<View>(R.id.ll_connect).performClick()
        AppTestSupport.launch<ConnectionActivityIcan>(shadowOf(search).nextStartedActivity)

        // Only the class of the next screen is checked; that screen is not launched.
        assertEquals(IcanDataActivity::class.java.name, AppTestSupport.nextStarted().component!!.className)
    }

    @Test
    fun theTpmsTabShowsTyresBatteryAndVersionsAndTheRefreshButtonAsksAgain() {
        val ican = IcanStandIn("00:11:22:33:55:01", 0x00A1B2, key, version = "1.5")
        val data = connect(ican)

        // Waits for both the version and a battery text, so the exact checks below run only after
        // the device has answered.
        assertTrue(waitFor { text(data, R.id.tv_versionapp) == "1.5" && text(data, R.id.tv_battery).isNotEmpty() })
        // The serial appears in decimal, e.g. 0x00A1B2 as iCAN 41394.
        assertEquals("iCAN ${0x00A1B2}", text(data, R.id.textTitle))
        assertEquals("1.2", text(data, R.id.tv_bootloader))
        assertEquals("7.0.0", text(data, R.id.tv_soft_device))
        assertTrue(text(data, R.id.tv_battery).startsWith("87.0 %"))
        // With the IcanStandIn's initial tyres, the list must reach two rows.
        assertTrue(waitFor { data.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 })

        // The request count is read before the click, so only a request caused by button2 passes
        // the wait below.
        val before = ican.reportRequests
        ican.batteryPercent = 41
        // Each Triple holds the axle byte, a pressure in tenths of a bar (20 shows as 2.0 bar) and
        // a temperature in ºC.
        ican.tyres = listOf(Triple(1, 20, 44), Triple(1, 20, 45), Triple(2, 20, 52))
        data.findViewById<View>(R.id.button2).performClick()
        assertTrue(waitFor { ican.reportRequests > before })
        val list = data.findViewById<RecyclerView>(R.id.recyclerView)
        // Along with the new battery text, each of the three new temperatures must appear in some
        // row, e.g. " 44.0 ºC".
        assertTrue(waitFor { text(data, R.id.tv_battery).startsWith("41") && rowTexts(list).let { t -> listOf("44.0", "45.0", "52.0").all { c -> t.any { it.contains(" $c ºC") } } } })
    }

    @Test
    fun eachWheelOfAFullAxleShowsItsOwnReadingAndAWheelNoLongerReportedShowsNothing() {
        val ican = IcanStandIn("00:11:22:33:55:01", 0x00A1B2, key, version = "1.5")
        // the axle byte carries the wheel code (0, 16, 32, 64) above the axle number
        ican.tyres = listOf(Triple(0x01, 20, 40), Triple(0x11, 30, 41), Triple(0x21, 40, 42), Triple(0x41, 50, 43))
        val data = connect(ican)
        val list = data.findViewById<RecyclerView>(R.id.recyclerView)
        // Builds the expected texts: "Eje 0", then four slot texts, with " ºC" added to each
        // non-empty slot. For example, "2.0 bar\n\n 40.0" becomes "2.0 bar\n\n 40.0 ºC".
        fun row(vararg slots: String) = listOf("Eje 0") + slots.map { if (it.isEmpty()) it else "$it ºC" }
        // Slots are not in wheel-code order: code 64 (43.0) shows third and code 32 (42.0) fourth.
        assertTrue(waitFor { rowTexts(list) == row("2.0 bar\n\n 40.0", "3.0 bar\n\n 41.0", "5.0 bar\n\n 43.0", "4.0 bar\n\n 42.0") })

        // After a refresh, dropping the tyre with wheel code 64 must empty the third slot rather
        // than keep its old reading.
        ican.tyres = ican.tyres.take(3)
        data.findViewById<View>(R.id.button2).performClick()
        assertTrue(waitFor { rowTexts(list) == row("2.0 bar\n\n 40.0", "3.0 bar\n\n 41.0", "", "4.0 bar\n\n 42.0") })
    }

    /** The texts that the list's rows show. */
    private fun rowTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { rowTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aSpecialUserSeesNoLinkButtonOnTheTpmsTab() {
        // The permissions value is stored before connect, so the data screen already has it when
        // it starts.
        com.qualario.iconnected.utils.LocalPreferences(app).permissions = 6
        val data = connect(IcanStandIn("00:11:22:33:55:01", 0x00A1B2, key, version = "1.5"))
        // INVISIBLE is expected, not GONE.
        assertTrue(waitFor { data.findViewById<View>(R.id.btn_link_device_ican).visibility == View.INVISIBLE })
    }

    @Test
    fun theEbsTabShowsTheReportAndTheNotificationsTabItsTitle() {
        val data = connect(IcanStandIn("00:11:22:33:55:01", 0x00A1B2, key, version = "1.5"))
        val nav = data.findViewById<BottomNavigationView>(R.id.nav_view)

        // Setting selectedItemId drives the same selection listener as a tap.
        nav.selectedItemId = R.id.navigation_ebs
        assertTrue(waitFor { text(data, R.id.tvFirmwareTitle) == "62 Km/h." })
        // The expected texts use String.format in the default locale, so they match however that
        // locale writes decimals.
        assertEquals(String.format("%.2f", 123456.789) + " Km", text(data, R.id.tvOdometro))
        assertEquals(String.format("%.2f", 5.0) + " V", text(data, R.id.tvIso_data))
        assertEquals(String.format("%.2f", 6.0) + " Bar.", text(data, R.id.tvDemandaData))

        nav.selectedItemId = R.id.navigation_notifications
        assertTrue(waitFor { text(data, R.id.textTitle) == "iCAN ${0x00A1B2}" })
    }

    @Test
    fun aNewerCatalogueVersionIsUploadedBlockByBlockAndTheDeviceReportsIt() {
        // The server serves the ican_1.5 image from stubs/firmwares.
        AppTestSupport.startServer()
        val ican = IcanStandIn("00:11:22:33:55:01", 0x00A1B2, key, version = "1.4")
        val data = connect(ican)

        // Accepts the dialog that starts the update.
        confirmDialog()
        // Allows up to 60 seconds, because the image goes over block by block before the device
        // reports 1.5.
        assertTrue(waitFor(60) { text(data, R.id.tv_versionapp) == "1.5" })
        // Five blocks for this image. A different stub file or block size changes this count.
        assertEquals(5, ican.upload.blocksReceived)
        assertTrue(ican.upload.image!!.contentEquals(File("stubs/firmwares/ican_1.5").readBytes()))
    }

    @Test
    fun aFileTheDeviceAlreadyHoldsIsAppliedWithoutSendingIt() {
        AppTestSupport.startServer()
        val ican = IcanStandIn("00:11:22:33:55:01", 0x00A1B2, key, version = "1.4")
        // With the image already held by the device, the test expects it to be applied with no
        // blocks sent.
        ican.upload.image = File("stubs/firmwares/ican_1.5").readBytes()
        val data = connect(ican)

        confirmDialog()
        // Checks the IcanStandIn's own version, not the screen.
        assertTrue(waitFor(30) { ican.version == "1.5" })
        assertEquals(0, ican.upload.blocksReceived)
    }

    @Test
    fun backAsksThenClosesAndTheLinkButtonOpensTheLinkChoice() {
        val data = connect(IcanStandIn("00:11:22:33:55:01", 0x00A1B2, key, version = "1.5"))
        waitFor { text(data, R.id.tv_versionapp) == "1.5" }

        // The link button's target is read from the shadow without launching it.
        data.findViewById<View>(R.id.btn_link_device_ican).performClick()
        assertEquals(SelectTypeDeviceActivity::class.java.name, shadowOf(data).nextStartedActivity.component!!.className)

        // Back alone does not finish; the confirm dialog must be accepted first.
        data.onBackPressed()
        confirmDialog()
        assertTrue(data.isFinishing)
        // Closing must also complete the connection's state subject.
        assertTrue(app.bleConnectionIcan!!.stateSubject.hasComplete())
    }
}
