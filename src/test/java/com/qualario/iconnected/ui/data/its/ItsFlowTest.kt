/*
 * Covers the iTS screens: a search that lists only the iTS whose company key matches, the data
 * screen's readings and state polling, setting an invalid clock, disconnect and the link icon, and
 * hiding that icon for permissions 6. open clicks a view and launches what the clicked screen
 * started. connect sets app.deviceIts from the ItsStandIn's advert and launches the screen
 * ConnectionItsActivity starts. Unlike the other flows, connect does not install the device, so
 * each test installs it first and keeps the ItsStandIn that install returns to change its clock or
 * temperature.
 */
package com.qualario.iconnected.ui.data.its

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.AppTestSupport.waitFor
import com.qualario.iconnected.R
import com.qualario.iconnected.model.its.DeviceIts
import com.qualario.iconnected.model.its.TempGraph
import com.qualario.iconnected.ui.connection.its.SelectTypeItsScanActivity
import com.qualario.iconnected.ui.connection.its.connection.ConnectionItsActivity
import com.qualario.iconnected.ui.connection.its.search.ItsDeviceActivity
import com.qualario.iconnected.ui.home.HomeLinkedDevice
import com.qualario.iconnected.ui.selectdevicetolink.SelectTypeDeviceActivity
import com.qualario.iconnected.utils.seconds2kToDate
import com.qualario.iconnected.utils.toSeconds2k
import com.qualario.itslib.ItsDevice
import devices.ItsStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ItsFlowTest {
    private val key = "k3y-0f-the-fleet".toByteArray()

    @Before
    fun setUp() {
        AppTestSupport.setUpDevice()
        AppTestSupport.storeKey(key)
    }

    @After
    fun tearDown() = AppTestSupport.tearDown()

    /**
     * The caller's T sets the returned type, and a screen of another class fails at the cast.
     */
    private inline fun <reified T> open(from: android.app.Activity, id: Int): T {
        from.findViewById<View>(id).performClick()
        return AppTestSupport.launch(shadowOf(from).nextStartedActivity)
    }

    /** The iTS chosen on the search screen, then the connection screen up to the data screen. */
    private fun connect(its: ItsStandIn): ItsDataActivity {
        app.deviceIts = DeviceIts("iTS", its.mac, 4, its.advertPayload(), ItsDevice.fromRaw(its.advertPayload()))
        AppTestSupport.launch<ConnectionItsActivity>(Intent(app, ConnectionItsActivity::class.java))
        return AppTestSupport.launch(AppTestSupport.nextStarted())
    }

    @Test
    fun theSearchListsTheItsWithTheCompanyCrcOfTheKeyAndSelectingOneConnects() {
        ItsStandIn("00:11:22:33:44:01", 74565, key).install()
        // A second iTS with another company key. Only the first may be listed, hence the count of
        // one row.
        ItsStandIn("00:11:22:33:44:02", 4660, key, companyKey = "another-company".toByteArray()).install()
        val home = AppTestSupport.launch<HomeLinkedDevice>(Intent(app, HomeLinkedDevice::class.java))
        val select = open<SelectTypeItsScanActivity>(home, R.id.btn_its)
        val search = open<ItsDeviceActivity>(select, R.id.btn_itstomtiion)

        val list = search.findViewById<RecyclerView>(R.id.devicesList)
        assertTrue(waitFor { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // A row names an iTS as "iTS" followed by its serial in decimal.
        assertTrue(texts(row).contains("iTS 74565"))
        row.performClick()
        waitFor { search.findViewById<View>(R.id.ll_connect).visibility == View.VISIBLE }
        val connection = open<ConnectionItsActivity>(search, R.id.ll_connect)

        assertEquals(ItsDataActivity::class.java.name, AppTestSupport.nextStarted().component!!.className)
        // The connection screen itself must end on the authenticated text.
        assertEquals(app.getString(R.string.authenticated), connection.findViewById<TextView>(R.id.text).text)
    }

    @Test
    fun theDataScreenShowsTheDeviceAnswersAndPollsTheStateEvery30Seconds() {
        val its = ItsStandIn("00:11:22:33:44:01", 74565, key).install() as ItsStandIn
        // Sets a clock near the phone's time. Without it, the app offers to set the clock, as the
        // next test shows.
        its.clock = Date().toSeconds2k()
        val data = connect(its)

        val graph = data.findViewById<TempGraph>(R.id.tempGraph)
        assertTrue(waitFor { data.findViewById<TextView>(R.id.tv_adjust).text.isNotEmpty() })
        // With the ItsStandIn's defaults, the graph must show 4.25.
        assertEquals(4.25, graph.tempValue!!, 0.001)
        // the reading carries the device clock of its moment (this minute or, at a boundary, the last)
        assertTrue(listOf(0, 60).map { SimpleDateFormat("HH:mm").format(seconds2kToDate(its.clock!! - it)) }.contains(graph.dateValue))
        assertEquals("74565", data.findViewById<TextView>(R.id.tv_serial).text)
        assertEquals("1.7", data.findViewById<TextView>(R.id.tv_firmware).text)
        assertEquals("Trailer 12", data.findViewById<TextView>(R.id.tv_location).text)
        // The decimal separator follows the locale, so commas become points before comparing.
        assertEquals("0.25000/1.02000", data.findViewById<TextView>(R.id.tv_adjust).text.toString().replace(',', '.'))
        assertTrue(data.findViewById<TextView>(R.id.tv_clock).text.isNotEmpty())

        its.temperature = -18.5
        // 40 seconds covers one poll 30 seconds after the first state request, and by then the
        // graph must show -18.5.
        assertTrue(waitFor(40) { its.stateRequests >= 2 && graph.tempValue == -18.5 })
    }

    @Test
    fun anInvalidClockIsSetToThePhoneTimeAndReadBack() {
        val its = ItsStandIn("00:11:22:33:44:01", 74565, key).install() as ItsStandIn
        // No clock is set on this ItsStandIn, so the test expects the app to offer to set it.
        val data = connect(its)

        assertTrue(waitFor { ShadowDialog.getLatestDialog() is SweetAlertDialog })
        ShadowDialog.getLatestDialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()

        val clock = data.findViewById<TextView>(R.id.tv_clock)
        assertTrue(waitFor { clock.text.isNotEmpty() })
        // The device clock must be within five seconds of the phone's time on the toSeconds2k
        // scale.
        assertTrue(Math.abs(its.clock!! - Date().toSeconds2k()) < 5)
    }

    @Test
    fun disconnectAsksThenClosesAndTheLinkIconOpensTheLinkChoice() {
        val its = ItsStandIn("00:11:22:33:44:01", 74565, key).install() as ItsStandIn
        its.clock = Date().toSeconds2k()
        val data = connect(its)

        data.findViewById<View>(R.id.iv_linkDevice).performClick()
        assertEquals(SelectTypeDeviceActivity::class.java.name, shadowOf(data).nextStartedActivity.component!!.className)

        data.findViewById<View>(R.id.iv_disconnect).performClick()
        // The dialog is clicked without waiting, so it must already be showing when the click
        // returns.
        ShadowDialog.getLatestDialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        assertTrue(data.isFinishing)
        assertTrue(app.bleConnectionIts!!.stateSubject.hasComplete())
    }

    @Test
    fun aSpecialUserSeesNoLinkIcon() {
        com.qualario.iconnected.utils.LocalPreferences(app).permissions = 6
        val its = ItsStandIn("00:11:22:33:44:01", 74565, key).install() as ItsStandIn
        val data = connect(its)
        // isShown is false when the icon or any of its parents is not visible, so any way of
        // hiding it passes.
        assertTrue(waitFor { !data.findViewById<View>(R.id.iv_linkDevice).isShown })
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
