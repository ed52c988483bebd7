/*
 * Shows live readings from a connected ITS device. onCreate gets an ItsDataViewModel, looks up the
 * views and registers observers that copy each LiveData value into a TextView or the TempGraph, or
 * open a dialog. Pressing back and tapping the disconnect icon both open a confirmation dialog
 * that closes the app's bleConnectionIts and leaves the screen. A disconnected event shows an
 * error dialog that cannot be dismissed, and a null clock value asks the user to let the view
 * model configure the clock.
 */
package com.qualario.iconnected.ui.data.its

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import cn.pedant.SweetAlert.SweetAlertDialog

import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.model.its.TempGraph
import com.qualario.iconnected.ui.selectdevicetolink.SelectTypeDeviceActivity
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goBack
import com.qualario.iconnected.utils.goToActivity

import java.text.DecimalFormat
import java.text.SimpleDateFormat

class ItsDataActivity : AppCompatActivity() {

    lateinit var itsDataViewModel: ItsDataViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itsDataViewModel = ViewModelProvider(this).get(ItsDataViewModel::class.java)
        // The global flag is raised on every creation, and nothing in this activity lowers it
        // again.
        LocalPreferences.ITS_CONECTED = true
        setContentView(R.layout.activity_its_data)
        val titleText = findViewById<TextView>(R.id.text_title)
        val title_toolbar = findViewById<TextView>(R.id.tv_location)
        val clock = findViewById<TextView>(R.id.tv_clock)
        val serial = findViewById<TextView>(R.id.tv_serial)
        val firmware = findViewById<TextView>(R.id.tv_firmware)
        val adjust = findViewById<TextView>(R.id.tv_adjust)
        val openLinkConnect = findViewById<ImageView>(R.id.iv_linkDevice)
        val disconnect = findViewById<ImageView>(R.id.iv_disconnect)
        val tempGraph = findViewById<TempGraph>(R.id.tempGraph)
//Listener
        openLinkConnect.setOnClickListener {
            goToActivity(this, Intent(this, SelectTypeDeviceActivity::class.java))
        }
        disconnect.setOnClickListener { disconnect() }

        val invalid_temp = getString(R.string.invalid_temp)
        tempGraph.invalidTempMessage = invalid_temp
        // The formatters are created once and reused by the observers, which all run on the main
        // thread, so the shared SimpleDateFormat instances are not used concurrently.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val clockFormat = SimpleDateFormat("HH:mm:ss")
        val atemp_grTime = SimpleDateFormat("HH:mm")
        // Pads the serial to at least five digits: 42 becomes "00042", while 123456 prints in
        // full.
        val serialFormat = DecimalFormat("00000")

//        Observers
        itsDataViewModel.name.observe(this, { titleText.text = it })
        // INVISIBLE keeps the link button's space in the layout. Only true hides it, so false or
        // null shows it.
        itsDataViewModel.special.observe(this, { if (it == true) { findViewById<FrameLayout>(R.id.ll_linkDevice).visibility = View.INVISIBLE } else { findViewById<FrameLayout>(R.id.ll_linkDevice).visibility = View.VISIBLE } })
        itsDataViewModel.temp.observe(this, { tempGraph.updateValue(it) })
        // The graph gets only hours and minutes, for example "14:05".
        itsDataViewModel.date.observe(this, { tempGraph.dateValue = atemp_grTime.format(it) })
        // A null clock means the device has no valid time. Each null emission opens a new warning
        // dialog.
        itsDataViewModel.clock.observe(this, {
            if (it != null) {
                clock.text = dateFormat.format(it) + " " + clockFormat.format(it)
            } else {
                invalidClock()
            }
        })
        itsDataViewModel.serial.observe(this, { serial.text = serialFormat.format(it) })
        itsDataViewModel.location.observe(this, { title_toolbar.text = it })
        itsDataViewModel.firmware.observe(this, { firmware.text = it })
        itsDataViewModel.adjust.observe(this, { adjust.text = it })
        // The emitted value is ignored, so any emission shows the connection-lost dialog.
        itsDataViewModel.disconnected.observe(this, { disconnected() })

    }

    /**
     * super is not called, so back never closes the screen directly. Leaving goes through the
     * confirm button of the disconnect dialog.
     */
    override fun onBackPressed() {
        disconnect()
    }

    private fun disconnect() {
        val dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        dialog.titleText = getString(R.string.title_disconnect)
        dialog.contentText = getString(R.string.disconnect_confirmation)
        dialog.confirmText = getString(R.string.title_disconnect)
        dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent,null))
        dialog.setCancelButtonBackgroundColor(resources.getColor(R.color.gray9,null))
        dialog.setConfirmClickListener {
            dialog.dismiss()
            (application as? App)?.bleConnectionIts?.close()
            goBack(this)
        }
        dialog.setCancelButton(getString(R.string.cancel))
        {
            dialog.dismissWithAnimation()
        }
        dialog.show()
    }

    private fun disconnected() {
        val dialog = SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
        dialog.titleText = getString(R.string.conection_lost_device)
        dialog.confirmText = getString(R.string.close)
        dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent,null))
        // The dialog cannot be dismissed with back or an outside tap, so the confirm button is the
        // only way out.
        dialog.setCancelable(false)
        dialog.setConfirmClickListener {
            goBack(this)
        }
        dialog.show()
    }

    private fun invalidClock() {
        val dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        dialog.titleText = getString(R.string.title_invalidclock)
        dialog.contentText = getString(R.string.description_invalidclock)
        dialog.confirmText = getString(R.string.confirm_invalidclock)
        dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent,null))
        dialog.setCancelButtonBackgroundColor(resources.getColor(R.color.gray9,null))
        dialog.setConfirmClickListener {
            // The new time reaches the screen later, through the clock observer, rather than as a
            // result of this call.
            itsDataViewModel.configureClock()
            dialog.dismiss()
        }
        dialog.setCancelButton(getString(R.string.cancel))
        {
            dialog.dismissWithAnimation()
        }
        dialog.show()
    }
}
