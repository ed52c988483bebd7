/*
 * Covers the licence screen: with no stored licence the splash screen leads here, input is
 * normalised and checked on the spot, and server answers become messages. The enter helper fills
 * both fields, presses the button and returns the message view, which tests read directly or wait
 * on.
 */
package com.qualario.iconnected.ui.license

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenseActivityTest {

    @Before
    fun setUp() = AppTestSupport.setUpDevice()

    @After
    fun tearDown() = AppTestSupport.tearDown()

    private fun enter(activity: LicenseActivity, license: String, description: String): TextView {
        activity.findViewById<EditText>(R.id.et_license).setText(license)
        activity.findViewById<EditText>(R.id.et_alias).setText(description)
        activity.findViewById<Button>(R.id.button).performClick()
        return activity.findViewById(R.id.tv_message)
    }

    @Test
    fun withNoLicenceTheSplashLeadsToTheLicenceScreenAndTheServerRefuses() {
        AppTestSupport.startServer()
        // Launched from the package's launcher intent, so this also confirms that SplashActivity
        // is the launch screen.
        val splash = AppTestSupport.launch<android.app.Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertEquals("com.qualario.iconnected.ui.splash.SplashActivity", splash.javaClass.name)

        val license = AppTestSupport.launch<LicenseActivity>(AppTestSupport.nextStarted())
        val message = enter(license, "abcd efgh-ijko", "Truck 7")

        // "abcd efgh-ijko" is upper-cased, the space becomes a dash and the letter O becomes the
        // digit 0, giving "ABCD-EFGH-IJK0".
        assertEquals("ABCD-EFGH-IJK0", license.findViewById<EditText>(R.id.et_license).text.toString())
        assertTrue(AppTestSupport.waitFor { message.text == app.getString(R.string.license_not_valid) })
    }

    @Test
    fun shortInputIsRefusedBeforeAnyRequestAndAServerThatIsDownIsANetworkProblem() {
        // With the server down, only a request that passes the local checks can produce the
        // network message.
        AppTestSupport.serverDown()
        val license = AppTestSupport.launch<LicenseActivity>(Intent(app, LicenseActivity::class.java))

        // Read without waiting, because these format errors are shown before any request:
        // "ABCD-EFGH" is too short for a licence, and "T7" is too short for a description.
        assertEquals(app.getString(R.string.license_format_not_valid), enter(license, "ABCD-EFGH", "Truck 7").text)
        assertEquals(app.getString(R.string.description_format_not_valid), enter(license, "ABCD-EFGH-IJKL", "T7").text)
        val message = enter(license, "ABCD-EFGH-IJKL", "Truck 7")
        assertTrue(AppTestSupport.waitFor { message.text == app.getString(R.string.license_network_problem) })
    }
}
