/*
 * Start screen with one card per device family, each opening that family's connection screen. Each
 * time the activity is created it clears every connection and cross-device flag in
 * LocalPreferences, so nothing starts out marked as connected. Each card click then starts its
 * activity through goToActivity. Some clicks first clear flags again, and each click clears a
 * different set.
 */
package com.qualario.iconnected.ui.home

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.qualario.iconnected.R
import com.qualario.iconnected.ui.connection.flowmeter.FlowmeterDeviceActivity
import com.qualario.iconnected.ui.connection.ican.search.IcanDeviceActivity
import com.qualario.iconnected.ui.connection.its.SelectTypeItsScanActivity
import com.qualario.iconnected.ui.others.language.LanguageActivity
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goToActivity

@Suppress("DEPRECATION")
class HomeLinkedDevice : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_device_start)

        //region preferecias de conexion
        LocalPreferences.ICAN_CONECTED = false
        LocalPreferences.ION_CONECTED = false
        LocalPreferences.FLOWMETERS_CONECTED = false
        LocalPreferences.ITS_CONECTED = false

        LocalPreferences.MTI_TO_ITS = false
        LocalPreferences.ION_TO_ITS = false
        LocalPreferences.ITS_TO_OTHERS = false
        //endregion

        //region prrder click listener
        findViewById<CardView>(R.id.btn_ican).setOnClickListener {
            // No flags are cleared before opening IcanDeviceActivity.
            goToActivity(Intent(this, IcanDeviceActivity::class.java))
        }

        findViewById<CardView>(R.id.btn_its).setOnClickListener {
            // Only the flowmeter flag is cleared here; the other flags keep whatever values they
            // hold at click time.
            LocalPreferences.FLOWMETERS_CONECTED = false
            goToActivity(Intent(this, SelectTypeItsScanActivity::class.java))
        }

        findViewById<CardView>(R.id.btn_flowmeter).setOnClickListener {
            //region Se reinician los flags prendidos
            LocalPreferences.ICAN_CONECTED = false
            LocalPreferences.ION_CONECTED = false
            LocalPreferences.FLOWMETERS_CONECTED = false
            LocalPreferences.ITS_CONECTED = false

            LocalPreferences.MTI_TO_ITS = false
            LocalPreferences.ION_TO_ITS = false
            LocalPreferences.ITS_TO_OTHERS = false
            //endregion

            goToActivity(Intent(this, FlowmeterDeviceActivity::class.java))
        }

        //endregion


        findViewById<ImageView>(R.id.btnMenuStart).setOnClickListener {
            goToActivity(Intent(this, LanguageActivity::class.java))
        }
    }
}
