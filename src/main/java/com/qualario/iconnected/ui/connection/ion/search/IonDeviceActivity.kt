/*
 * Drives the ION device search screen by binding its layout to an IonDevicesViewModel, whose
 * LiveData control both the UI and navigation. Selecting a device shows the connect button.
 * Tapping that button, or long-selecting a device, stops scanning and opens ConnectionActivityIon.
 * Scanning follows the screen's foreground state: onResume restarts it, while onPause, back
 * navigation and leaving for the connection screen stop it. When the view model reports that
 * Bluetooth or location services are off, a dialog that cannot be cancelled offers to open the
 * matching system settings.
 */
package com.qualario.iconnected.ui.connection.ion.search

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
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivitySearchIonDeviceBinding
import com.qualario.iconnected.ui.connection.ion.connection.ConnectionActivityIon
import com.qualario.iconnected.utils.goToActivity
import com.qualario.iconnected.utils.log

class IonDeviceActivity : AppCompatActivity() {
    private lateinit var viewModel: IonDevicesViewModel
    private lateinit var binding: ActivitySearchIonDeviceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Data binding
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_search_ion_device)

        binding.devicesList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.devicesList.itemAnimator = DefaultItemAnimator()
        // Scoped to this activity, so the same view model and its LiveData survive configuration
        // changes such as rotation.
        viewModel = ViewModelProvider(this).get(IonDevicesViewModel::class.java)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not update as the
        // view model changes.
        binding.lifecycleOwner = this

        // Connect button
        val connectButton = findViewById<LinearLayout>(R.id.ll_connect)
        connectButton.setOnClickListener {
            // Navigates only once a device has been selected, even if the button is tapped while
            // nothing is selected.
            if (viewModel.deviceSelected.value != null) startConnectionActivity()
        }
        // Any emission shows the button, including a null one, so the click handler's null check
        // is what prevents navigating without a selection.
        viewModel.deviceSelected.observe(this) { connectButton.visibility = View.VISIBLE }
        // A long selection opens the connection straight away; the null that
        // startConnectionActivity writes back to this value also reaches this observer and is
        // ignored.
        viewModel.deviceLongSelected.observe(
            this
        ) { ion -> if (ion != null) startConnectionActivity() }
        // Each emission shows a new dialog.
        viewModel.bluetoothNotEnabled.observe(this) { requestBluetoothEnabled() }
        viewModel.locationServicesNotEnabled.observe(this) { requestLocationServices() }
    }

    /**
     * Request Bluetooth enabled to user
     *
     */
    private fun requestBluetoothEnabled() {
        val pDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        pDialog.titleText = getString(R.string.title_bluetooth_enabled)
        pDialog.contentText = getString(R.string.bluetooth_enabled_needed)
        pDialog.confirmText = getString(R.string.enable)
        pDialog.setConfirmButtonBackgroundColor(
            getResources().getColor(
                R.color.colorAccent,
                null
            )
        )
        pDialog.setCancelButtonBackgroundColor(getResources().getColor(R.color.gray9, null))
        // Back presses and outside taps cannot dismiss it, so the user must choose enable or
        // cancel.
        pDialog.setCancelable(false)
        pDialog.setConfirmClickListener {
            pDialog.dismiss()
            // When the user returns from settings, onResume runs and restarts the scan.
            goToActivity(this, Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
        pDialog.setCancelButton(
            getString(R.string.cancel)
        ) { sDialog: SweetAlertDialog -> pDialog.dismissWithAnimation() }
        pDialog.show()
    }

    /**
     * Request Location Services enabled to user
     *
     */
    private fun requestLocationServices() {
        val pDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        pDialog.titleText = getString(R.string.title_location_services)
        pDialog.contentText = getString(R.string.location_services_needed)
        pDialog.confirmText = getString(R.string.enable)
        pDialog.setConfirmButtonBackgroundColor(
            getResources().getColor(
                R.color.colorAccent,
                null
            )
        )
        pDialog.setCancelButtonBackgroundColor(getResources().getColor(R.color.gray9, null))
        // Same rule as the Bluetooth dialog: only the confirm or cancel buttons close it.
        pDialog.setCancelable(false)
        pDialog.setConfirmClickListener {
            pDialog.dismiss()
            goToActivity(this, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        pDialog.setCancelButton(
            getString(R.string.cancel)
        ) { sDialog: SweetAlertDialog -> pDialog.dismissWithAnimation() }
        pDialog.show()
    }

    /**
     * Releases the app-wide ION BLE connection, when the application is App and that connection
     * exists, then stops scanning and closes the screen.
     */
    override fun onBackPressed() {
        (application as? App)?.bleConnectionIon?.close()
        viewModel.stopScan()
        finish()
    }

    override fun onResume() {
        super.onResume()
        log(this, "DevicesActivity.onResume")
        // Stopping first means a scan that is still running is not started a second time.
        viewModel.stopScan()
        viewModel.startScan()
    }

    override fun onPause() {
        // Scanning runs only while this screen is in the foreground.
        viewModel.stopScan()
        super.onPause()
    }

    private fun startConnectionActivity() {
        // Scanning stops before leaving; onResume restarts it when this screen comes back.
        // Cleared so that a recreated screen does not open the connection again.
        viewModel.deviceLongSelected.value = null
        viewModel.stopScan()
        goToActivity(this, Intent(this, ConnectionActivityIon::class.java))
    }
}
