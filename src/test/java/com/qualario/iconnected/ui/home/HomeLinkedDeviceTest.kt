/*
 * Checks that the home screen's three device cards and its menu button each start their own
 * screen. Every click is read back through Robolectric's shadow, which takes and removes the last
 * started intent, so each map step sees only the screen that one click started.
 */
package com.qualario.iconnected.ui.home

import android.content.Intent
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.R
import com.qualario.iconnected.ui.connection.flowmeter.FlowmeterDeviceActivity
import com.qualario.iconnected.ui.connection.ican.search.IcanDeviceActivity
import com.qualario.iconnected.ui.connection.its.SelectTypeItsScanActivity
import com.qualario.iconnected.ui.others.language.LanguageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeLinkedDeviceTest {

    @Before
    fun setUp() = AppTestSupport.setUpDevice()

    @After
    fun tearDown() = AppTestSupport.tearDown()

    @Test
    fun theCardsOpenTheFirstScreenOfEachFlowAndTheMenuOpensTheLanguageScreen() {
        val home = AppTestSupport.launch<HomeLinkedDevice>(Intent(app, HomeLinkedDevice::class.java))
        // The order of ids here must match the order of classes in the expected list below.
        val opened = listOf(R.id.btn_ican, R.id.btn_its, R.id.btn_flowmeter, R.id.btnMenuStart).map {
            home.findViewById<android.view.View>(it).performClick()
            shadowOf(home).nextStartedActivity.component!!.className
        }
        assertEquals(
            listOf(IcanDeviceActivity::class, SelectTypeItsScanActivity::class, FlowmeterDeviceActivity::class, LanguageActivity::class).map { it.java.name },
            opened
        )
    }
}
