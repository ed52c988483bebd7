/*
 * Lets the user confirm or type a flowmeter serial number before opening the MTi or iON device
 * search. onCreate records device type "00", reads the scanned "value" extra, and fills the serial
 * field or only sets a hint, depending on the scan's format. Each link button checks the field
 * and, if it passes, stores it as LAST_DEVICE_CONNECTED before starting the matching search
 * activity.
 */
package com.qualario.iconnected.ui.scanner

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.qualario.iconnected.R
import com.qualario.iconnected.ui.connection.ion.search.IonDeviceActivity
import com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceActivity
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goToActivity

class ConfirmQrCode : AppCompatActivity() {
    private var tvCodigoLeido: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_qr_code)
        tvCodigoLeido = findViewById<TextView>(R.id.etNumSerie)

        title = resources.getString(R.string.confirm_sn_flowmeters)

        // This is set on every entry to the screen, before either button is pressed.
        LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "00"

        val ivBackConfirmQrCode = findViewById<ImageView>(R.id.btnTryAgain)
        // Try again reopens the scanner and finishes this screen so the old confirmation is not
        // left behind it.
        ivBackConfirmQrCode.setOnClickListener {
            val intent = Intent(this, ActivityEscanear::class.java)
            goToActivity(this, intent)
            finish()
        }

        findViewById<Button>(R.id.btnLinkToMTi).setOnClickListener {

            // A serial is accepted only when it has exactly 13 characters and no lowercase "xx" in
            // it. For example, "0000002015710" passes, while a 12-character entry or
            // "12xx567890123" shows the error toast. The value is stored only after the check
            // passes.
            if((!tvCodigoLeido!!.text.contains("xx")) && (tvCodigoLeido?.length() == 13)){
                val intent = Intent(this, MtiDeviceActivity::class.java)
                LocalPreferences.LAST_DEVICE_CONNECTED = tvCodigoLeido?.text.toString()
                startActivity(intent)
            }else{
                Toast.makeText(this, resources.getString(R.string.flowmeter_error_serialnumber),
                    Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<Button>(R.id.btnLinkToiON).setOnClickListener {

            // This uses the same validation as the MTi button; only the target activity differs.
            if((!tvCodigoLeido!!.text.contains("xx")) && (tvCodigoLeido?.length() == 13)){
                val intent = Intent(this, IonDeviceActivity::class.java)
                LocalPreferences.LAST_DEVICE_CONNECTED = tvCodigoLeido?.text.toString()
                startActivity(intent)
            }else{
                Toast.makeText(this, resources.getString(R.string.flowmeter_error_serialnumber),
                    Toast.LENGTH_SHORT).show()
            }
        }

        // The "value" extra is required: if it is absent, the !! makes onCreate throw.
        val nameScanned = intent.getStringExtra("value")!!

        when{
            (nameScanned == "XX¿?!") ->{
                val tvTitleCode = findViewById<TextView>(R.id.tvTitleCode)
                tvTitleCode.text = resources.getString(R.string.flowmeter_insert_serialnumber)
                tvCodigoLeido!!.hint = "0000002015710"
            }
            (nameScanned.contains("SN") && nameScanned.contains(";") && nameScanned.split(" ").size >= 4) ->{
                // This branch is taken only with at least four space-separated tokens. For
                // example, "SN 12 34 567;" gives "1234567".
                val split = nameScanned.split(" ")
                // The semicolon is stripped only from the fourth token, and any tokens after it
                // are ignored.
                val splitNum = split[3].replace(";","")
                val serialNumber = split[1] + split[2] + splitNum

                val tvTitleCode = findViewById<TextView>(R.id.tvTitleCode)
                tvTitleCode.text = resources.getString(R.string.if_serial_number_error)
                tvCodigoLeido!!.text = serialNumber
            }
            else ->{
                // For any other scan the field stays empty, so the user must type a 13-character
                // serial before either button accepts it.
                val tvTitleCode = findViewById<TextView>(R.id.tvTitleCode)
                tvTitleCode.text = resources.getString(R.string.not_flowmeter_code_scan)
                tvCodigoLeido!!.hint = "xxxxxxxxxxxxx"
            }
        }
    }
}
