/*
 * Lets the user pick one of three scan directions from card buttons. Each click writes the chosen
 * mode into the shared LocalPreferences flags, then passes an Intent for that mode's device search
 * screen to goToActivity. The flags are written before goToActivity is called, so they are already
 * set whenever that call starts the next screen.
 */
package com.qualario.iconnected.ui.connection.its

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.qualario.iconnected.R
import com.qualario.iconnected.ui.connection.ion.search.IonDeviceActivity
import com.qualario.iconnected.ui.connection.its.search.ItsDeviceActivity
import com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceActivity
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goToActivity

class SelectTypeItsScanActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_type_scan)
        // Each of the three handlers writes all four flags, not only the one it enables, so a mode
        // left from an earlier pick is cleared. Exactly one of MTI_TO_ITS, ION_TO_ITS and
        // ITS_TO_OTHERS ends up true, and FLOWMETERS_CONECTED is always reset to false.
        findViewById<CardView>(R.id.btn_mtitoits).setOnClickListener {
            LocalPreferences.MTI_TO_ITS= true
            LocalPreferences.ION_TO_ITS = false
            LocalPreferences.ITS_TO_OTHERS = false
            LocalPreferences.FLOWMETERS_CONECTED = false
            goToActivity(this, Intent(this, MtiDeviceActivity::class.java))
        }
        findViewById<CardView>(R.id.btn_iontoits).setOnClickListener {
            LocalPreferences.MTI_TO_ITS= false
            LocalPreferences.ION_TO_ITS = true
            LocalPreferences.ITS_TO_OTHERS = false
            LocalPreferences.FLOWMETERS_CONECTED = false
            goToActivity(this, Intent(this, IonDeviceActivity::class.java))
        }
        // This card follows the same pattern with ITS_TO_OTHERS as the single true direction flag
        // and ItsDeviceActivity as the target screen.
        findViewById<CardView>(R.id.btn_itstomtiion).setOnClickListener {
            LocalPreferences.MTI_TO_ITS= false
            LocalPreferences.ION_TO_ITS = false
            LocalPreferences.ITS_TO_OTHERS = true
            LocalPreferences.FLOWMETERS_CONECTED = false
            goToActivity(this, Intent(this, ItsDeviceActivity::class.java))
        }
    }
}
