/*
 * Checks that the splash screen rechecks a stored licence confirmed more than 30 days ago, and
 * that a server refusal sends the user to the licence screen. The licence, description and
 * licenseOkDate are written before the splash screen launches.
 */
package com.qualario.iconnected.ui.splash

import android.content.Intent
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.ui.license.LicenseActivity
import com.qualario.iconnected.utils.LocalPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() = AppTestSupport.setUpDevice()

    @After
    fun tearDown() = AppTestSupport.tearDown()

    @Test
    fun aLicenceConfirmedOver30DaysAgoIsCheckedAgainAndTheRefusalLeadsToTheLicenceScreen() {
        AppTestSupport.startServer()
        LocalPreferences(app).apply {
            deviceLicense = "ABCD-EFGH-IJKL"
            deviceDescription = "Truck 7"
            // 31 days is 31*24*60*60*1000 = 2,678,400,000 ms, which is more than Int can hold, so
            // the L keeps the product a Long.
            licenseOkDate = Date(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000)
        }

        AppTestSupport.launch<SplashActivity>(Intent(app, SplashActivity::class.java))

        assertEquals(LicenseActivity::class.java.name, AppTestSupport.nextStarted().component!!.className)
    }
}
