/*
 * Screen for choosing which kind of device to link. It sets the shared linking flags in
 * LocalPreferences and then opens the matching device search screen.
 */
package com.qualario.iconnected.ui.selectdevicetolink

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.qualario.iconnected.R
import com.qualario.iconnected.ui.connection.ion.search.IonDeviceActivity
import com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceActivity
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goToActivity

class SelectTypeDeviceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_type_device)

        // Both cards write the same flag values (MTI_TO_ITS and ION_TO_ITS false, ITS_TO_OTHERS
        // true) before navigating. Only the target screen differs, and this card opens
        // MtiDeviceActivity.
        findViewById<CardView>(R.id.btn_ican).setOnClickListener {
            LocalPreferences.MTI_TO_ITS = false
            LocalPreferences.ION_TO_ITS = false
            LocalPreferences.ITS_TO_OTHERS = true
            goToActivity(this, Intent(this, MtiDeviceActivity::class.java))
        }

        // The flowmeter card opens the ION device search instead of the MTI one.
        findViewById<CardView>(R.id.btn_flowmeter).setOnClickListener {
            LocalPreferences.MTI_TO_ITS = false
            LocalPreferences.ION_TO_ITS = false
            LocalPreferences.ITS_TO_OTHERS = true
            goToActivity(this, Intent(this, IonDeviceActivity::class.java))
        }
    }
}
