/*
 * Lists nearby Bluetooth devices from MtiDevicesViewModel, lets the user pick one and connect to
 * it, then opens a data screen. onCreate wires data binding and LiveData observers that turn
 * view-model state into views, snackbars and navigation. onResume and onPause start and stop the
 * search, so it runs only while the screen is in front. A connect attempt shows an overlay and
 * starts a timeout coroutine, and the onDeviceConnected observer hides that overlay again. If
 * Bluetooth is reported disabled, the system enable dialog is shown, and an OK result restarts the
 * search.
 */
package com.qualario.iconnected.ui.connection.mtis.search

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivityMtiSearchDeviceBinding
import com.qualario.iconnected.model.bluetooth.BtStatusType
import com.qualario.iconnected.ui.data.mtis.MtisDataActivity
import com.qualario.iconnected.ui.data.mtis.bidiscan.MtiDataScanActivity
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goBack
import com.qualario.iconnected.utils.goToActivity
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MtiDeviceActivity : AppCompatActivity() {
    /**
     * Both lateinit fields are assigned in onCreate before any listener or observer can read them.
     */
    private lateinit var binding : ActivityMtiSearchDeviceBinding
    private lateinit var viewModel: MtiDevicesViewModel

    private var isShowingReloadIcon = false
    /**
     * Holds the current connect timeout so onDestroy can cancel it; each connect attempt replaces
     * it.
     */
    private var connectTimeoutJob: Job? = null
    private val disposables = CompositeDisposable()

    companion object {
        // Matched in onActivityResult to pick out the result of the Bluetooth enable request.
        const val ENABLE_BLUETOOTH_REQUEST = 1
    }

    override fun onCreate(savedInstanceStateBundle: Bundle?) {
        super.onCreate(savedInstanceStateBundle)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mti_search_device)
        binding.devicesList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.devicesList.itemAnimator = DefaultItemAnimator()
        viewModel =
            ViewModelProvider(this).get(MtiDevicesViewModel::class.java)
        // Giving the binding the view model and a lifecycle owner that delegates to this activity
        // lets layout expressions observe LiveData only while the activity is active.
        with(binding) {
            // Bind the xml with viewmodel
            viewModel = this@MtiDeviceActivity.viewModel
            // Define lifecycle owner
            lifecycleOwner = object : LifecycleOwner {
                override fun getLifecycle(): Lifecycle = this@MtiDeviceActivity.lifecycle
            }
        }
        // Each device chosen in the list is handed back to the view model as the current
        // selection.
        viewModel.selectedDeviceInList.observe(this, {
            viewModel.deviceInListSelected(it)
        })

        viewModel.selectedDeviceInList.observe(this, {
            viewModel.deviceInListSelected(it)
        })
        val connectButton = findViewById<LinearLayout>(R.id.ll_connect)
        connectButton.setOnClickListener{
            // Taps do nothing until a device is selected; otherwise the connecting overlay and
            // spinner are shown before the attempt starts.
            if (viewModel.selectedDevice != null){
                findViewById<ConstraintLayout>(R.id.clConnecting).visibility = View.VISIBLE
                findViewById<TextView>(R.id.text).text = "Conectando"
                findViewById<SpinKitView>(R.id.spinKit).visibility = View.VISIBLE
                connectToDevice()
            }
        }
        val reloadButton = findViewById<ImageButton>(R.id.btnReload)
        reloadButton.setOnClickListener{
            viewModel.startDeviceSearch()
        }
        // infoToUser carries a string resource id, which is resolved here; null values are
        // skipped.
        viewModel.infoToUser.observe(this, {
            if (it != null) {
                showInfoMessage(getString(it))
            }
        })

        showReloadIcon(true)

        viewModel.showLoading.observe(this, {
            // The reload icon state is the inverse of loading: true while idle, false while
            // searching.
            showReloadIcon(it!!.not())
        })
        viewModel.showConnectIcon.observe(this, {
            // Only an explicit true shows the button; false or null hides it but keeps its layout
            // space.
            if (it ==true){
                connectButton.visibility = View.VISIBLE
            }else{
                connectButton.visibility = View.INVISIBLE
            }
        })

        viewModel.bluetoothStatus.observe(this, {
            it?.let {
                when (it) {
                    // Only DISABLED triggers an action; every other status is ignored here.
                    BtStatusType.DISABLED -> {
                        requestEnableBluetooth()
                    }
                    else -> {}
                }
            }
        })
        viewModel.onDeviceConnected.observe(this, {
            if (it!= null){
                // Only non-null content from getContentIfNotHandled reaches navigation, but the
                // overlay below is hidden on every emission.
                it.getContentIfNotHandled()?.let { goToConnectedActivity(it) }
            }
            findViewById<ConstraintLayout>(R.id.clConnecting).visibility = View.GONE
        })

    }



    /**
     * If nothing cancels the job, the failure text appears 15000 ms after the tap, and the search
     * restarts 3000 ms later, 18 s in total.
     */
    private fun connectToDevice(){
        viewModel.connectToSelectedDevice()
        // Give up after 15 s, show the failure for 3 s, then search again
        connectTimeoutJob = GlobalScope.launch {
            delay(15000)
            withContext(Dispatchers.Main) {
                findViewById<SpinKitView>(R.id.spinKit).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.text).text = "No se ha podido establecer conexion"
                // This inner launch is a child of connectTimeoutJob, so cancelling that job also
                // cancels this 3 s stage.
                launch {
                    delay(3000)
                    withContext(Dispatchers.Main) {
                        viewModel.startDeviceSearch()
                        findViewById<ConstraintLayout>(R.id.clConnecting).visibility = View.GONE
                        findViewById<SpinKitView>(R.id.spinKit).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun goToConnectedActivity(go: Boolean) {
        // With true, either preference flag sends the user to MtisDataActivity, and only both
        // false leads to MtiDataScanActivity; finish() removes this screen from the back stack.
        if (go){
            if (LocalPreferences.ITS_TO_OTHERS || LocalPreferences.FLOWMETERS_CONECTED) {
                val intent = Intent(this, MtisDataActivity::class.java)
                goToActivity(this, intent)
            } else {
                val intent = Intent(this, MtiDataScanActivity::class.java)
                goToActivity(this, intent)
            }
            finish()
        }else{
            showInfoMessage(getString(R.string.bt_device_disconnected))
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.startDeviceSearch()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopDeviceSearch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes leave the search stopped.
        if (requestCode == ENABLE_BLUETOOTH_REQUEST && resultCode == RESULT_OK) {
            viewModel.startDeviceSearch()
        }
    }

    private fun showInfoMessage(info: String) {
        val snackbar = Snackbar.make(binding.root, info, Snackbar.LENGTH_LONG)
        // The close action lets the user dismiss the message before LENGTH_LONG runs out.
        snackbar.setAction(getString(R.string.close),
            View.OnClickListener { snackbar.dismiss() })
        snackbar.show()
    }

    private fun requestEnableBluetooth() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(intent, ENABLE_BLUETOOTH_REQUEST)
    }


    /**
     * Only records the requested state in isShowingReloadIcon.
     */
    private fun showReloadIcon(show: Boolean) {
        if (isShowingReloadIcon != show) {
            isShowingReloadIcon = show
        }
    }

    override fun onBackPressed() {
        // Back navigation goes through finishActivityAnimated so the search is stopped before
        // leaving.
        finishActivityAnimated()
    }

    override fun onDestroy() {
        // Cancelling first keeps a pending timeout from touching views after the activity is
        // destroyed.
        connectTimeoutJob?.cancel()
        super.onDestroy()
    }

    private fun finishActivityAnimated() {
        viewModel.stopDeviceSearch()
        disposables.dispose()
        goBack(this)
    }
}
