/*
 * Lists the devices found by a scan and opens ConnectionItsActivity once one is chosen. The layout
 * binds to ItsDevicesViewModel, and the activity reacts to its LiveData. A selection reveals the
 * connect bar, and a long selection navigates at once. The Bluetooth and location flags each raise
 * a dialog that leads to the system settings. Scanning is restarted on every resume and stopped on
 * pause, on back, and before leaving for the connection screen.
 */
package com.qualario.iconnected.ui.connection.its.search

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivitySearchItsBinding
import com.qualario.iconnected.ui.connection.its.connection.ConnectionItsActivity
import com.qualario.iconnected.utils.goToActivity
import com.qualario.iconnected.utils.log

class ItsDeviceActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySearchItsBinding
    private lateinit var viewModel: ItsDevicesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("DevicesActivity.onCreate")

        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_its)

        binding.devicesList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.devicesList.itemAnimator = DefaultItemAnimator()

        viewModel = ViewModelProvider(this).get(ItsDevicesViewModel::class.java)
        // Setting lifecycleOwner lets the layout's bound LiveData update the views; without it,
        // changes in the view model would not reach the screen.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // The ll_connect bar becomes visible only after a selection, and the click still checks
        // the value in case nothing is selected yet.
        val layout = findViewById<LinearLayout>(R.id.ll_connect)
        layout.setOnClickListener {
            if (viewModel.deviceSelected.value != null) {
                startConnectionActivity()
            }
        }
        // Any emission, null included, makes the bar visible, and nothing here hides it again.
        viewModel.deviceSelected.observe(this, {
            layout.visibility = View.VISIBLE
        })

        // The null check is needed because startConnectionActivity sets this value back to null,
        // which triggers this observer a second time.
        viewModel.deviceLongSelected.observe(this, {
            if (it != null) {
                startConnectionActivity()
            }
        })

        // Each emission opens a new warning dialog, whatever value is posted.
        viewModel.bluetoothNotEnabled.observe(this, {
            requestBluetoothEnabled()
        })

        viewModel.locationServicesNotEnabled.observe(this, {
            requestLocationServices()
        })

    }

    /**
     * The confirm button sends the user to the Bluetooth settings. Because setCancelable(false) is
     * used, the dialog closes only through its two buttons.
     */
    private fun requestBluetoothEnabled() {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).apply {
            setTitleText(getString(R.string.title_bluetooth_enabled))
            setContentText(getString(R.string.bluetooth_enabled_needed))
            setConfirmText(getString(R.string.enable))
            setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
            setCancelButtonBackgroundColor(resources.getColor(R.color.gray9, null))
            setCancelable(false)
            setConfirmClickListener { sDialog ->
                sDialog.dismiss()
                goToActivity(this@ItsDeviceActivity, Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
            setCancelButton(
                getString(R.string.cancel)
            ) { sDialog -> sDialog.dismissWithAnimation() }
            show()
        }
    }

    /**
     * This works like requestBluetoothEnabled, but the confirm button opens the location source
     * settings instead.
     */
    private fun requestLocationServices() {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).apply {
            setTitleText(getString(R.string.title_location_services))
            setContentText(getString(R.string.location_services_needed))
            setConfirmText(getString(R.string.enable))
            setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
            setCancelButtonBackgroundColor(resources.getColor(R.color.gray9, null))
            setCancelable(false)
            setConfirmClickListener { sDialog ->
                sDialog.dismiss()
                goToActivity(this@ItsDeviceActivity, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            setCancelButton(
                getString(R.string.cancel)
            ) { sDialog -> sDialog.dismissWithAnimation() }
            show()
        }
    }

    /**
     * This closes the app-wide ITS connection when the application is App and holds one, then
     * stops the scan and finishes. The super method is not called; finish is used directly.
     */
    override fun onBackPressed() {
        (application as? App)?.bleConnectionIts?.close()
        this.viewModel.stopScan()
        finish()
    }

    override fun onResume() {
        super.onResume()
        log("DevicesActivity.onResume")
        // Stopping first keeps a scan that is still running from being started a second time.
        this.viewModel.stopScan()
        this.viewModel.startScan()
    }

    override fun onPause() {
        super.onPause()
        this.viewModel.stopScan()
    }

    private fun startConnectionActivity() {
        // The scan is stopped before leaving, so it does not keep running behind the connection
        // screen.
        // Cleared so that a recreated screen does not open the connection again.
        viewModel.deviceLongSelected.value = null
        viewModel.stopScan()

        goToActivity(this, Intent(this, ConnectionItsActivity::class.java))
    }

}
