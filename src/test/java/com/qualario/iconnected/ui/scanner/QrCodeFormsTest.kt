/*
 * Checks how the two confirm screens turn a scanned value, passed as the "value" extra, into a
 * serial. ConfirmQrCodeToLink must extract a six-digit ITS serial from both forms below and refuse
 * a bare one, leaving the field empty with its hint. ConfirmQrCode must refuse a flowmeter serial
 * without thirteen digits, both from a short scanned serial and from a typed one.
 */
package com.qualario.iconnected.ui.scanner

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.qualario.iconnected.AppTestSupport
import com.qualario.iconnected.AppTestSupport.app
import com.qualario.iconnected.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QrCodeFormsTest {

    @Before
    fun setUp() = AppTestSupport.setUpDevice()

    @After
    fun tearDown() = AppTestSupport.tearDown()

    private fun serial(cls: Class<out android.app.Activity>, code: String): EditText =
        AppTestSupport.launch<android.app.Activity>(Intent(app, cls).putExtra("value", code)).findViewById(R.id.etNumSerie)

    @Test
    fun itsCodesGiveTheirSixDigitSerialAndFlowmeterSerialsMustHaveThirteenDigits() {
        // The six digits after the leading zeros of the c parameter become the serial.
        assertEquals("654321", serial(ConfirmQrCodeToLink::class.java, "https://ags-atlantis.example/i?c=00654321&t=2").text.toString())
        // In a twelve-character code, the last six characters are the serial.
        assertEquals("654321", serial(ConfirmQrCodeToLink::class.java, "AB1234654321").text.toString())
        // A bare six-digit value is not taken, so the field stays empty and only its hint is
        // shown.
        val refused = serial(ConfirmQrCodeToLink::class.java, "654321")
        assertEquals("", refused.text.toString())
        assertEquals("000051", refused.hint)

        val shortSerial = AppTestSupport.launch<ConfirmQrCode>(Intent(app, ConfirmQrCode::class.java).putExtra("value", "SN 12;"))
        assertEquals(app.getString(R.string.not_flowmeter_code_scan), shortSerial.findViewById<android.widget.TextView>(R.id.tvTitleCode).text.toString())

        val flowmeter = AppTestSupport.launch<ConfirmQrCode>(Intent(app, ConfirmQrCode::class.java).putExtra("value", "XX¿?!"))
        flowmeter.findViewById<EditText>(R.id.etNumSerie).setText("000000201571")
        // Twelve digits are one short of thirteen: a toast reports the error and no screen is
        // started.
        flowmeter.findViewById<View>(R.id.btnLinkToiON).performClick()
        assertEquals(app.getString(R.string.flowmeter_error_serialnumber), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(flowmeter).nextStartedActivity)
    }
}
