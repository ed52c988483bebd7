/*
 * Drives a screen that scans for nearby Bluetooth flowmeters and lets the user pick one. On
 * creation it subscribes to the BLE handler's state stream, fills the id and alias fields, wires
 * the adapter's tap and long-tap streams, then starts a scan. Each scan result is parsed on an io
 * thread and kept only if its advert decodes as a flowmeter. Kept results are added to the adapter
 * on the main thread. A picked device is stored on the shared App object before it is published,
 * so both hold the same device.
 */
package com.qualario.iconnected.ui.connection.flowmeter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BLEHandlerFlowmeter
import com.qualario.iconnected.handler.BLEState
import com.qualario.iconnected.model.flowmeter.DeviceFlowmeter
import com.qualario.iconnected.ui.connection.flowmeter.search.FlowmeterDevicesAdapter
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.ssubstring
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.FlowMeterDevice
import com.qualario.itslib.toHexString

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.koin.core.KoinComponent
import org.koin.core.inject

class FlowmeterDevicesViewModel : ViewModel(), KoinComponent {

    /**
     * The injected dependencies are resolved lazily through Koin on first access.
     */
    private val logger by inject<Logger>()
    private val bleHandler: BLEHandlerFlowmeter by inject()
    private val app: App by inject()
    private val preferences: Preferences by inject()

    val devicesAdapter = FlowmeterDevicesAdapter()

    val deviceId = MutableLiveData<String>()
    val deviceAlias = MutableLiveData<String>()
    val text = MutableLiveData<String>()
    val deviceSelected = MutableLiveData<DeviceFlowmeter>()
    val deviceLongSelected = MutableLiveData<DeviceFlowmeter>()
    val bluetoothNotEnabled = MutableLiveData<Boolean>()
    val locationServicesNotEnabled = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()
    /**
     * Holds only scan subscriptions, kept apart from disposables so stopScan can cancel the scan
     * while state and tap handling keep running.
     */
    private var scanDisponsables = CompositeDisposable()

    /**
     * startScan sets this to true and stopScan sets it to false.
     */
    val showLoading = MutableLiveData(false)

    init {
        stateSubscribe()

        deviceId.value = app.androidId.ssubstring(0, 6).toUpperCase()
        deviceAlias.value = preferences.deviceDescription

        // Observing on the main thread lets the handlers assign LiveData with value, which must
        // happen on the main thread.
        disposables.add(
            devicesAdapter.deviceSelected
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onSelectedDevice(it)
                }
        )
        disposables.add(
            devicesAdapter.deviceLongSelected
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onLongSelectedDevice(it)
                }
        )

        startScan()
    }

    private fun stateSubscribe() {
        // This stream is observed on an io thread, so LiveData is updated with postValue here.
        var s: Disposable? = bleHandler.stateChanges()
            .observeOn(Schedulers.io())
            .subscribe({
                it?.let { bleState ->
                    when (bleState) {
                        // Only these two states raise a UI signal, and each signal is only ever
                        // set to true; all other states are ignored.
                        BLEState.BluetoothNotEnabled -> bluetoothNotEnabled.postValue(true)
                        BLEState.LocationServicesNotEnabled -> locationServicesNotEnabled.postValue(true)
                        else -> {
                        }
                    }
                }
            }, {
                logger.e(it)
            })
        disposables.add(s!!)
    }

    override fun onCleared() {
        super.onCleared()

        logger.d("DevicesViewModel onCleared")
        // Uses clear rather than dispose, so both containers could still accept new subscriptions.
        scanDisponsables.clear()
        disposables.clear()
    }

    fun startScan() {
        showLoading.value = true
        val disposable = bleHandler.scan()
            .observeOn(Schedulers.io())
            // Keep only devices whose advert parses as a flowmeter
            .filter {
                logger.d("advert=${it.advert.toHexString()}")
                // A null result from fromRaw rejects the advert; a parsed device is stored on the
                // scan item so the logging and adapter steps can read it.
                val flowMeterDevice = FlowMeterDevice.fromRaw(it.advert)
                if (flowMeterDevice != null) {
                    it.flowMeterDevice = flowMeterDevice
                }
                // An item that already carries a flowMeterDevice passes the filter even if this
                // parse fails.
                it.flowMeterDevice != null
            }
            .doOnNext {
                if (it != null) {
                    logger.d("name = ${it.flowMeterDevice?.id} mac = ${it.mac} level = ${it.level} advert = ${it.advert.toHexString()}")
                }
            }
            .doOnTerminate { logger.d("bleHandler.scan onTerminate") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                devicesAdapter.addDevice(it)
            }, {
                logger.e(it)
            })

        // Stored here so that stopScan can cancel it.
        scanDisponsables.add(disposable!!)
    }

    fun stopScan() {
        // Cancels the running scan only; subscriptions held in disposables stay active.
        scanDisponsables.clear()
        showLoading.value = false
    }

    private fun onSelectedDevice(device: DeviceFlowmeter) {
        logger.d("onSelectedDevice $device")
        // The App field is written first, so the LiveData value and the app-wide device match.
        app.deviceFlowmeter = device
        deviceSelected.value = app.deviceFlowmeter
    }

    private fun onLongSelectedDevice(device: DeviceFlowmeter) {
        logger.d("onLongSelectedDevice $device")
        app.deviceFlowmeter = device
        deviceLongSelected.value = app.deviceFlowmeter
    }

    fun flushLogs() {
        // Hands the flush to the injected logger; nothing else is done here.
        logger.flush()
    }
}
