/*
 * Checks the flowmeter path from HomeLinkedDevice's flowmeter button, through the search list, to
 * the counters screen and its buttons that hand the flowmeter over to the MTi and iON flows.
 * search and open chain the launches by taking each started intent from the shadow of the activity
 * that was clicked, so each must be called on that activity. Both tests share the one
 * FlowmeterStandIn field. Only the first installs it; the second opens FlowmeterActivity directly
 * with its mac extra.
 */
package com.qualario.iconnected.ui.data.flowmeter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.AppTestSupport.waitFor
import com.qualario.iconnected.R
import com.qualario.iconnected.ui.connection.flowmeter.FlowmeterDeviceActivity
import com.qualario.iconnected.ui.connection.ion.search.IonDeviceActivity
import com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceActivity
import com.qualario.iconnected.ui.home.HomeLinkedDevice
import com.qualario.iconnected.utils.LocalPreferences
import devices.FlowmeterStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlowmeterFlowTest {
    private val flowmeter = FlowmeterStandIn("12:34:56:78:9A:BC")

    @Before
    fun setUp() = AppTestSupport.setUpDevice()

    @After
    fun tearDown() = AppTestSupport.tearDown()

    /**
     * Returns the search screen that HomeLinkedDevice starts when its flowmeter button is tapped.
     */
    private fun search(): FlowmeterDeviceActivity {
        val home = AppTestSupport.launch<HomeLinkedDevice>(Intent(app, HomeLinkedDevice::class.java))
        home.findViewById<View>(R.id.btn_flowmeter).performClick()
        return AppTestSupport.launch(shadowOf(home).nextStartedActivity)
    }

    /** Taps the listed flowmeter (it stays one row when it advertises again) and opens it. */
    private fun open(search: FlowmeterDeviceActivity): FlowmeterActivity {
        val list = search.findViewById<RecyclerView>(R.id.devicesList)
        // The first row must be bound before it can be clicked. A failed wait fails the test here
        // rather than with a null row later.
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        flowmeter.advertise()
        // The condition is always false, so this only runs the looper for about one second. That
        // gives the second advert time to reach the list before the count is checked.
        waitFor(1) { false }
        // A second advert from the same mac must update the existing row, not add one.
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // ll_connect is expected to show once a row is selected. The wait's result is not checked
        // here.
        waitFor { search.findViewById<View>(R.id.ll_connect).visibility == View.VISIBLE }
        search.findViewById<View>(R.id.ll_connect).performClick()
        return AppTestSupport.launch(shadowOf(search).nextStartedActivity)
    }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theSearchListsTheFlowmeterOnceAndTappingItShowsItsCounters() {
        flowmeter.install()
        val counters = open(search())

        assertEquals("20015998343868", text(counters, R.id.tvSerialNumberData))
        // The serial is asserted at once, but the fuel totals are awaited, because the test lets
        // them fill in after the screen opens.
        assertTrue(waitFor { text(counters, R.id.tvTotalFuelUsedData) == "1520.0 L" })
        assertEquals("35.25 L", text(counters, R.id.tvTotalFuelIdleData))
        assertEquals("1200.0 L", text(counters, R.id.tvTotalFuelOptimaData))
        assertEquals("12.5 L", text(counters, R.id.tvTotalFuelOverloadData))
        assertEquals("0.0 L", text(counters, R.id.tvTotalFuelCheatData))

        // the counters come from the search list's adverts: a change shows when it is opened again
        flowmeter.fuelUsed = 1533
        // Only a new advert carries the change, and the test checks it on a fresh search and open:
        // 1533 must show as 1533.0 L.
        flowmeter.advertise()
        assertEquals("1533.0 L", text(open(search()), R.id.tvTotalFuelUsedData))
    }

    @Test
    fun itsMtiAndIonButtonsOpenThoseFlowsWithTheFlowmeterAsTheCurrentDevice() {
        // Only a mac extra is passed. The flowmeter is never installed in this test.
        val intent = Intent(app, FlowmeterActivity::class.java).putExtra("mac", flowmeter.mac)
        val counters = AppTestSupport.launch<FlowmeterActivity>(intent)

        counters.findViewById<View>(R.id.btnLinkMTi).performClick()
        assertEquals(MtiDeviceActivity::class.java.name, shadowOf(counters).nextStartedActivity.component!!.className)
        counters.findViewById<View>(R.id.btnLinkiON).performClick()
        assertEquals(IonDeviceActivity::class.java.name, shadowOf(counters).nextStartedActivity.component!!.className)
        // The hand-over is kept in LocalPreferences statics: the flag, the serial as last device
        // and "00" as its type. tearDown resets them.
        assertTrue(LocalPreferences.FLOWMETERS_CONECTED)
        assertEquals("20015998343868", LocalPreferences.LAST_DEVICE_CONNECTED)
        assertEquals("00", LocalPreferences.LAST_DEVICE_TYPE_CONNECTED)
    }
}
