/*
 * Shows a full-screen ZXing camera scanner and passes the first decoded text, as the "value"
 * extra, to one of two confirmation screens chosen by the LocalPreferences link flags, then closes
 * itself.
 */
package com.qualario.iconnected.ui.scanner

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.qualario.iconnected.utils.LocalPreferences
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ActivityEscanear : AppCompatActivity(), ZXingScannerView.ResultHandler {

    private lateinit var escanerZXing : ZXingScannerView

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        escanerZXing = ZXingScannerView(this)
        setContentView(escanerZXing)
    }

    override fun onResume() {
        super.onResume()
        escanerZXing.setResultHandler(this)
        // The handler is set before the camera starts, and the camera runs only between onResume
        // and onPause, so it is released whenever the screen is hidden.
        escanerZXing.startCamera()
    }

    override fun onPause() {
        super.onPause()
        escanerZXing.stopCamera()
    }

    override fun handleResult(resultado: Result) {
        val nameScanned = resultado.text

        // Either flag routes to the ITS link screen; only that path also forwards the firmware
        // version.
        if(LocalPreferences.MTI_TO_ITS || LocalPreferences.ION_TO_ITS){
            val intent = Intent(this, ConfirmQrCodeToLink::class.java)
            intent.putExtra("value",nameScanned)
            // the iON link needs the iON's firmware version, which the scan screen handed on
            intent.putExtra("firmwareversion", getIntent().getStringExtra("firmwareversion"))
            startActivity(intent)
        }else{
            val intent = Intent(this, ConfirmQrCode::class.java)
            intent.putExtra("value",nameScanned)
            startActivity(intent)
        }

        // Finishing here keeps the scanner off the back stack, so returning from the confirmation
        // screen does not reopen the camera.
        finish()
    }

}
