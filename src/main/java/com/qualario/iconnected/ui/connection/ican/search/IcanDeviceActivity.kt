/*
 * Shows the iCAN devices found by IcanDevicesViewModel through data binding, and opens
 * ConnectionActivityIcan once a device is chosen. The ViewModel drives the screen through LiveData
 * signals. A selection reveals the connect bar, a long selection opens the connection at once, and
 * the Bluetooth and location flags raise dialogs that lead to system settings. Scanning restarts
 * on every onResume and stops in onPause, on back and before the connection screen opens, so it
 * runs only while this screen is in the foreground.
 */
package com.qualario.iconnected.ui.connection.ican.search

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivityIcanSearchDeviceBinding
import com.qualario.iconnected.ui.connection.ican.connection.ConnectionActivityIcan
import com.qualario.iconnected.utils.goToActivity
import com.qualario.iconnected.utils.log

class IcanDeviceActivity : AppCompatActivity() {

    private lateinit var viewModel: IcanDevicesViewModel
    private lateinit var binding: ActivityIcanSearchDeviceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ican_search_device)
        binding.devicesList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.devicesList.itemAnimator = DefaultItemAnimator()

        // ViewModelProvider(this) returns the same ViewModel across configuration changes, so the
        // scan state and selections outlive a rotation.
        viewModel = ViewModelProvider(this).get(IcanDevicesViewModel::class.java)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // refresh the views.
        binding.lifecycleOwner = this

        val layout = findViewById<LinearLayout>(R.id.ll_connect)
        layout.setOnClickListener {
            // Taps on the bar before any device is selected are ignored.
            if (viewModel.deviceSelected.value != null) {
                startConnectionActivity()
            }
        }

        // The value is not read, so any emission, even null, shows the bar. Nothing here hides it
        // again.
        viewModel.deviceSelected.observe(
            this@IcanDeviceActivity,
                Observer { layout.visibility = View.VISIBLE })

        viewModel.deviceLongSelected.observe(
            this@IcanDeviceActivity,
            Observer {
                // startConnectionActivity writes null back into this LiveData, and that null is
                // delivered here too. This check stops that write from reopening the connection.
                if (it != null) {
                    startConnectionActivity()
                }
            })

        // Each emission builds and shows a new dialog, so repeated signals can stack dialogs.
        viewModel.bluetoothNotEnabled.observe(this, Observer {
            requestBluetoothEnabled()
        })

        viewModel.locationServicesNotEnabled.observe(this, Observer {
            requestLocationServices()
        })

    }

    private fun requestBluetoothEnabled() {
        val dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        dialog.setTitleText(getString(R.string.title_bluetooth_enabled))
        dialog.setContentText(getString(R.string.bluetooth_enabled_needed))
        dialog.setConfirmText(getString(R.string.enable))
        dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
        dialog.setCancelButtonBackgroundColor(resources.getColor(R.color.gray9, null))
        // Back presses and outside taps cannot close the dialog, so the user must pick enable or
        // cancel.
        dialog.setCancelable(false)
        dialog.setConfirmClickListener {
            dialog.dismiss()
            // The scan resumes through onResume when the user returns from the Bluetooth settings
            // screen.
            goToActivity(this, Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
        dialog.setCancelButton(getString(R.string.cancel)) {dialog.dismissWithAnimation()}
        dialog.show()

    }

    private fun requestLocationServices() {
        val dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        dialog.setTitleText(getString(R.string.title_location_services))
        dialog.setContentText(getString(R.string.location_services_needed))
        dialog.setConfirmText(getString(R.string.enable))
        dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
        dialog.setCancelButtonBackgroundColor(resources.getColor(R.color.gray9, null))
        dialog.setCancelable(false)
        dialog.setConfirmClickListener {
            dialog.dismiss()
            // As with Bluetooth, returning from location settings triggers onResume, which
            // restarts the scan.
            goToActivity(this, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        dialog.setCancelButton(getString((R.string.cancel))) {dialog.dismissWithAnimation()}
        dialog.show()

    }

    override fun onBackPressed() {
        ((application as? App)?.bleConnectionIcan)?.close()
        viewModel.stopScan()
        finish()
    }

    override fun onResume() {
        super.onResume()
        log("DevicesActivity.onResume")
        // Stopping before starting means startScan always begins from a stopped scan, not on top
        // of one still running.
        viewModel.stopScan()
        viewModel.startScan()
    }

    override fun onPause() {
        // The scan stops before the activity pauses, so it does not keep running behind another
        // screen.
        viewModel.stopScan()
        super.onPause()
    }

    private fun startConnectionActivity() {
        // Stopping here pairs with onResume, which restarts the scan when this screen returns.
        // Cleared so that a recreated screen does not open the connection again.
        viewModel.deviceLongSelected.value = null
        viewModel.stopScan()
        goToActivity(this, Intent(this, ConnectionActivityIcan::class.java))
    }
}
