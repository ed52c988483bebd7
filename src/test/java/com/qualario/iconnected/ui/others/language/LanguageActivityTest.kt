/*
 * Checks that the language screen shows the app version and the stored licence and description,
 * and that tapping a flag saves the language. The licence is written to LocalPreferences before
 * launch. The French flag must set lang to "fr" and change the label at once, while the French
 * strings are expected only on a freshly launched SplashActivity.
 */
package com.qualario.iconnected.ui.others.language

import android.content.Intent
import android.widget.TextView
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.R
import com.qualario.iconnected.ui.splash.SplashActivity
import com.qualario.iconnected.utils.LocalPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {

    @Before
    fun setUp() = AppTestSupport.setUpDevice()

    @After
    fun tearDown() = AppTestSupport.tearDown()

    @Test
    fun showsTheLicenceAndAChosenFlagPutsTheAppInThatLanguageAtItsNextStart() {
        LocalPreferences(app).apply {
            deviceLicense = "ABCD-EFGH-IJKL"
            deviceDescription = "Truck 7"
        }
        val language = AppTestSupport.launch<LanguageActivity>(Intent(app, LanguageActivity::class.java))
        assertEquals("Versión 1.4.2", language.findViewById<TextView>(R.id.tv_version).text)
        // The licence text is waited for, because it is not expected to be filled in during
        // launch.
        assertTrue(AppTestSupport.waitFor { language.findViewById<TextView>(R.id.tv_license).text == "ABCD-EFGH-IJKL" })
        assertEquals("Truck 7", language.findViewById<TextView>(R.id.tv_description).text)

        language.findViewById<android.view.View>(R.id.iv_fr_flag).performClick()
        assertEquals("fr", LocalPreferences(app).lang)
        assertEquals("Française", language.findViewById<TextView>(R.id.tv_lang).text)

        val splash = AppTestSupport.launch<SplashActivity>(Intent(app, SplashActivity::class.java))
        // Only a new start picks up "fr", so the French string is read from the splash screen and
        // not from the language screen.
        assertTrue(AppTestSupport.waitFor { splash.getString(R.string.settings) == "Paramètres" })
    }
}
