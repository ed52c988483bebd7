/*
 * Lists scanned flowmeter devices, opens a connection screen for the chosen one, and launches a QR
 * scanner once camera access is granted. The view model drives the screen through LiveData: a
 * selection shows the connect bar, a long selection connects at once, and the Bluetooth and
 * location flags open dialogs that lead to system settings. Scanning restarts in onResume and
 * stops in onPause, on back press and before the connection screen opens. Camera permission is
 * checked at creation, and the scanner button either scans or asks again.
 */
package com.qualario.iconnected.ui.connection.flowmeter

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivitySearchFlowmeterDeviceBinding
import com.qualario.iconnected.model.flowmeter.DeviceFlowmeter
import com.qualario.iconnected.ui.data.flowmeter.FlowmeterActivity
import com.qualario.iconnected.ui.scanner.ActivityEscanear
import com.qualario.iconnected.ui.scanner.ConfirmQrCode
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goToActivity
import com.qualario.iconnected.utils.log

class FlowmeterDeviceActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySearchFlowmeterDeviceBinding
    private lateinit var viewModel: FlowmeterDevicesViewModel

    /**
     * Set true by the self-check or by a granted request result. The scanner button reads it to
     * choose between scanning and asking for permission.
     */
    private var permisoCamaraConcedido = false
    /**
     * Set true only when the button triggers the request, so a later grant opens the scanner right
     * away. A grant for the request made at creation leaves it false, so no scan starts then. Once
     * set, it stays true for the life of the activity.
     */
    private var permisoSolicitadoDesdeBoton = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set up data binding
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_search_flowmeter_device
        )

        // Set up the recycler view
        binding.devicesList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.devicesList.itemAnimator = DefaultItemAnimator()

        // View Model
        viewModel = ViewModelProvider(this).get(FlowmeterDevicesViewModel::class.java)
        binding.viewModel = viewModel
        // Without a lifecycle owner, binding expressions that read LiveData from the view model
        // would not refresh.
        binding.lifecycleOwner = this

        // Check if a device has been selected
         val llConnect = findViewById<LinearLayout>(R.id.ll_connect)

        // Tapping the connect bar with no current selection does nothing.
        llConnect.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View) {
                val dev = viewModel.deviceSelected.value
                if (dev != null){
                    startConnectionActivity(dev)
                }
            }
        })

        // Any emitted value, including null, shows the bar, and nothing here hides it again. A
        // retained selection shows it again right after recreation.
        viewModel .deviceSelected.observe(this, Observer { flowmeter ->
            llConnect.visibility = View.VISIBLE
        })



        // Check if a device has been long selected
        viewModel.deviceLongSelected.observe(this, object : Observer<DeviceFlowmeter?>{
            // A null value is ignored. startConnectionActivity writes null back, so the retained
            // value does not reopen the connection after recreation.
            override fun onChanged(deviceFlowmeter: DeviceFlowmeter?) {
                if(deviceFlowmeter != null)
                    startConnectionActivity(deviceFlowmeter)
            }
        })
        // Check if the bluetooth is not enabled
        var skipRetainedBluetooth = savedInstanceState != null && viewModel.bluetoothNotEnabled.value != null
        viewModel.bluetoothNotEnabled.observe(this, object : Observer<Boolean?>{
            // Every newly emitted value opens the dialog, whatever it holds.
            override fun onChanged(aBoolean: Boolean?) {
                if (skipRetainedBluetooth) {
                    skipRetainedBluetooth = false
                    return
                }
                requestBluetoothEnabled()
            }
        })
        // Check if the locationServicesNotEnabled is not enabled
        viewModel.locationServicesNotEnabled.observe(this, object : Observer<Boolean?>{
            // This observer has no such guard, so a retained value shows the location dialog again
            // after recreation.
            override fun onChanged(aBoolean: Boolean?) {
                requestLocationServices()
            }
        })

        // Look for the camera permission
        verificarYPedirPermisosDeCamara()

        val btnScanner = findViewById<Button>(R.id.btnScanner)
        btnScanner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The shared flag is set before the permission check, whether or not scanning
                // follows.
                LocalPreferences.FLOWMETERS_CONECTED=true;
                if (!permisoCamaraConcedido) {
                    Toast.makeText(this@FlowmeterDeviceActivity, getString(R.string.permision_app_camera), Toast.LENGTH_SHORT).show()
                    permisoSolicitadoDesdeBoton = true
                    verificarYPedirPermisosDeCamara()
                } else {
                    escanear()
                }
            }


         })
        val btnScannerExample = findViewById<Button>(R.id.button4)
        btnScannerExample.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                LocalPreferences.FLOWMETERS_CONECTED=true;
                // Opens ConfirmQrCode directly with a fixed "value" extra and skips the scanner.
                val intent = Intent(this@FlowmeterDeviceActivity, ConfirmQrCode::class.java)

                var value = "XX¿?!";
                intent.putExtra("value", value);
                startActivity(intent)
            }


        })
    }



    private fun escanear() {
        val intent = Intent(this@FlowmeterDeviceActivity, ActivityEscanear::class.java)
        // Started for a result under request code CODIGO_INTENT (2).
        startActivityForResult(intent, CODIGO_INTENT)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Companion.CODIGO_PERMISOS_CAMARA) {
            // An empty grantResults array counts as a denial and shows the toast.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // El usuario acaba de darnos permisos, entonces ahora sí abrimos
                if (permisoSolicitadoDesdeBoton) escanear()
                permisoCamaraConcedido = true
            } else {
                // El usuario no nos dio permiso. Entonces no podemos escanear :(
                permisoDeCamaraDenegado()
            }
        }
    }

    // Método que verifica si tenemos el permiso para la cámara, y si no, lo pide
    private fun verificarYPedirPermisosDeCamara() {
        val status = ContextCompat.checkSelfPermission(this@FlowmeterDeviceActivity, Manifest.permission.CAMERA)
        if (status == PackageManager.PERMISSION_GRANTED) {
            permisoCamaraConcedido = true
            return  // Terminar aquí porque ya tenemos el permiso
        }
        ActivityCompat.requestPermissions(this@FlowmeterDeviceActivity, arrayOf(Manifest.permission.CAMERA), Companion.CODIGO_PERMISOS_CAMARA)
    }

    private fun permisoDeCamaraDenegado() {
        Toast.makeText(this, getString(R.string.not_scan_camera), Toast.LENGTH_SHORT).show()
    }

    private fun requestBluetoothEnabled() {
        // Each call builds a new dialog, so repeated emissions can show several dialogs. Confirm
        // dismisses it and opens Bluetooth settings, and cancel only dismisses it.
        var dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        dialog.setTitleText(getString(R.string.title_bluetooth_enabled))
        dialog.setContentText(getString(R.string.bluetooth_enabled_needed))
        dialog.setConfirmText(getString(R.string.enable))
        dialog.confirmButtonBackgroundColor = resources.getColor(R.color.colorAccent, null)
        dialog.cancelButtonBackgroundColor = resources.getColor(R.color.gray9, null)
        // Back presses and outside touches do not close the dialog, so the user must pick one of
        // the two buttons.
        dialog.setCancelable(false)
        dialog.setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
            override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                dialog.dismiss()
                goToActivity(
                    this@FlowmeterDeviceActivity,
                    Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                )
            }
        })
        dialog.setCancelButton(getString(R.string.cancel), object : SweetAlertDialog.OnSweetClickListener {
            override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                dialog.dismissWithAnimation()
            }
        })
        dialog.show()
    }

    private fun requestLocationServices() {
        // Same layout and behaviour as the Bluetooth dialog, but confirm opens location source
        // settings.
        var dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        dialog.setTitleText(getString(R.string.title_location_services))
        dialog.setContentText(getString(R.string.location_services_needed))
        dialog.setConfirmText(getString(R.string.enable))
        dialog.confirmButtonBackgroundColor = resources.getColor(R.color.colorAccent, null)
        dialog.cancelButtonBackgroundColor = resources.getColor(R.color.gray9, null)
        dialog.setCancelable(false)
        dialog.setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
            override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                dialog.dismiss()
                goToActivity(
                    this@FlowmeterDeviceActivity,
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                )
            }
        })
        dialog.setCancelButton(getString(R.string.cancel), object : SweetAlertDialog.OnSweetClickListener {
            override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                dialog.dismissWithAnimation()
            }
        })
        dialog.show()
    }

     override fun onBackPressed() {
        // Scan stop
        viewModel.stopScan()
        // The scan is stopped before the screen finishes, so it does not keep running after
        // leaving.
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        log(this, "DevicesActivity.onResume")
        // Any running scan is stopped first, then a fresh one starts each time the screen returns
        // to the foreground, for example after coming back from the settings screens the dialogs
        // open.
        viewModel.stopScan()
        viewModel.startScan()

    }

    override fun onPause() {
        // Scanning stops before the pause completes, so it does not run while the screen is in the
        // background.
        viewModel.stopScan()
        super.onPause()
    }

    /**
     * Shared by the connect bar tap and the long selection.
     */
    private fun startConnectionActivity(deviceFlowmeter: DeviceFlowmeter){

        // Cleared so that a recreated screen does not open the connection again.
        viewModel.deviceLongSelected.value = null
        // Stop scan
        viewModel.stopScan()
        val intent = Intent(this, FlowmeterActivity::class.java)
        // The only data passed to the connection screen is the device MAC, under the key "mac".
        intent.putExtra("mac", deviceFlowmeter.mac)
        startActivity(intent)
    }

    companion object {
        /**
         * Matches permission results to the camera request. Any other request code is ignored in
         * onRequestPermissionsResult.
         */
        private const val CODIGO_PERMISOS_CAMARA = 1
        const val CODIGO_INTENT = 2
    }
}
