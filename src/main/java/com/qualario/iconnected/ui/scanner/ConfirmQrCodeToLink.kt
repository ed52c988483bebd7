/*
 * Confirms the six-character serial of an ITS device and asks ConfirmQrCodeToLinkViewModel to link
 * it to an MTi or iON, depending on the LocalPreferences flags set before scanning. onCreate
 * labels the single action button, stores the forwarded firmware version in the view model, then
 * calls getNumberSerial to pull a serial from the scanned text into serialnumber and the text
 * field. A button press re-reads the field and records it with device type "09". If the value has
 * six characters, it starts linking and closes the screen three seconds later.
 */
package com.qualario.iconnected.ui.scanner

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.qualario.iconnected.R
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goToActivity

class ConfirmQrCodeToLink : AppCompatActivity() {

    /**
     * This first holds the value extracted by getNumberSerial, then is overwritten with the
     * field's text on each button press.
     */
    var serialnumber : String = ""
    var tvCodigoLeido: TextView? = null
    lateinit var viewModel: ConfirmQrCodeToLinkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_qr_code_link)
        tvCodigoLeido = findViewById<TextView>(R.id.etNumSerie)

        val ivBackConfirmQrCode = findViewById<ImageView>(R.id.btnTryAgain)
        ivBackConfirmQrCode.setOnClickListener {
            val intent = Intent(this, ActivityEscanear::class.java)
            goToActivity(this, intent)
            finish()
        }

        title = resources.getString(R.string.confirm_serial_number_its)
        findViewById<ImageView>(R.id.ivFlowMeters).setImageResource(R.drawable.its_battery_image)

        // The view model is scoped to this activity and survives configuration changes.
        viewModel = ViewModelProvider(this)[ConfirmQrCodeToLinkViewModel::class.java]

        if (LocalPreferences.MTI_TO_ITS) {
            val btnLinkToMTi = findViewById<Button>(R.id.btnLinkToMTi)
            btnLinkToMTi.text = resources.getString(R.string.linking_mti)
        }
        if (LocalPreferences.ION_TO_ITS){
            // Both flags relabel the same btnLinkToMTi button; if both are set, the iON label is
            // shown because it is applied second.
            val btnLinkToION = findViewById<Button>(R.id.btnLinkToMTi)
            btnLinkToION.text = resources.getString(R.string.linking_ion)
        }

        findViewById<Button>(R.id.btnLinkToMTi).setOnClickListener {
            serialnumber = tvCodigoLeido!!.text.toString()
            // This is stored before the length check, so a rejected entry is still saved here
            // along with type "09".
            LocalPreferences.LAST_DEVICE_CONNECTED = serialnumber

            LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "09"

            // Only exactly six characters starts linking. Any other length turns the title into a
            // prompt for a new serial, and the screen stays open.
            if (tvCodigoLeido!!.text.length == 6) {

                // If both flags are set, both link calls run.
                if (LocalPreferences.MTI_TO_ITS) viewModel.linkedDevicesMti()
                if (LocalPreferences.ION_TO_ITS) viewModel.linkedDevicesIon()

                findViewById<TextView>(R.id.tvTitleCode).text = resources.getString(R.string.linking_device)
                findViewById<TextView>(R.id.tvTitleCode).setTextColor(Color.parseColor("#FFAB00"))

                // Handler() binds to the calling main thread; finish runs 3000 ms later and
                // returns to whichever screen started this one.
                Handler().postDelayed({
                    finish()
                }, 3000)


            } else {
                findViewById<TextView>(R.id.tvTitleCode).text =
                    resources.getString(R.string.set_new_serialnumber)
                findViewById<TextView>(R.id.tvTitleCode).setTextColor(Color.parseColor("#EE330B"))
            }
        }

        val nameScanned = intent.getStringExtra("value")!!
        // This is null when the scanner was started without a "firmwareversion" extra.
        viewModel.firmwareV.value = intent.getStringExtra("firmwareversion")

        // Parsing runs after the view model and button are set up because it writes to
        // tvCodigoLeido, the title and serialnumber.
        getNumberSerial(nameScanned)
    }

    private fun getNumberSerial(strUser:String) {

        when {
            strUser.contains("ags-atlantis") -> {
                val split = strUser.split("&")
                // The List's toString is parsed, so the serial is the six characters before the
                // closing bracket. For example, "x?c=123456&y" gives split[0] "x?c=123456", then
                // "[x, 123456]" (length 11), and substring(4, 10) yields "123456".
                val getSerial = split[0].split("?c=").toString()
                serialnumber = getSerial.substring(getSerial.length - 1 - 6, getSerial.length - 1)
                tvCodigoLeido!!.text = serialnumber
                findViewById<TextView>(R.id.tvTitleCode).text = resources.getString(R.string.serial_numbe_device)
            }
            strUser.length == 12 -> {
                // A 12-character scan keeps its last six characters; for example, "ABCDEF123456"
                // gives "123456".
                serialnumber = strUser.substring(strUser.length - 6, strUser.length)
                tvCodigoLeido!!.text = serialnumber
                findViewById<TextView>(R.id.tvTitleCode).text = resources.getString(R.string.serial_numbe_device)
            }
            else -> {
                findViewById<TextView>(R.id.tvTitleCode).text =
                    resources.getString(R.string.serial_numbe_device)
                resources.getString(R.string.serial_number_bad)
                findViewById<TextView>(R.id.tvTitleCode).text = ""
                // Any other format leaves the field empty with only an example hint, so the user
                // must type the six characters themselves.
                tvCodigoLeido!!.hint = "000051"
            }
        }
    }
}
