/*
 * Turns flowmeter BLE scan adverts into LiveData strings for a screen. On creation, if the app
 * already holds a parsed device, a scan starts and that device's totals are pushed at once; a
 * matching device then stops that scan right away through responseData. Scan results reach
 * responseData on the main thread only when their id is the fixed one and their mac equals
 * deviceMacConnected. onCleared disposes any scan still running.
 */
package com.qualario.iconnected.ui.data.flowmeter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BLEHandlerFlowmeter
import com.qualario.iconnected.model.flowmeter.DeviceFlowmeter
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.FlowMeterDevice
import com.qualario.itslib.toHexString

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.koin.core.KoinComponent
import org.koin.core.inject

class FlowmeterViewModel : ViewModel(), KoinComponent {

    private val app: App by inject()
    private val logger: Logger by inject()

    val id = MutableLiveData<String>()

    val totalFuelUsed = MutableLiveData<String>()
    /**
     * A scan result passes the filter only when its mac equals this value at the moment the advert
     * arrives.
     */
    var deviceMacConnected = MutableLiveData<String>()
    val totalFuelOptima = MutableLiveData<String>()
    val totalFuelIdle = MutableLiveData<String>()
    val totalFuelOverload = MutableLiveData<String>()
    val totalFuelCheat = MutableLiveData<String>()
    /**
     * Set to false once totals are published, and to true when a device with any other id is
     * passed in.
     */
    val tvDataUpdate = MutableLiveData<Boolean>()

    private val bleHandler: BLEHandlerFlowmeter by inject()
    /**
     * Holds the running scan subscription; each startScan call adds one more.
     */
    private var scanDisponsables = CompositeDisposable()

    init {
        app.deviceFlowmeter?.flowMeterDevice?.let { device ->
            startScan()
            responseData(device)
        }
    }

    fun responseData(device: FlowMeterDevice) {
        // Only this id updates the totals; postValue lets the method be called from any thread.
        if (device.id=="63288") {
            id.postValue(device.id)
            totalFuelCheat.postValue(device.totalFuelCheat.toString())
            totalFuelIdle.postValue(device.totalFuelIdle.toString())
            totalFuelOptima.postValue(device.totalFuelOptima.toString())
            totalFuelOverload.postValue(device.totalFuelOverload.toString())
            totalFuelUsed.postValue(device.totalFuelUsed.toString())
            tvDataUpdate.postValue(false)
            logger.d("update data name = ${device.id} totalFuelCheat = ${device.totalFuelCheat} totalFuelIdle = ${device.totalFuelIdle} totalFuelOverload = ${device.totalFuelOverload}")
            stopScan()
        } else {
            tvDataUpdate.postValue(true)
        }
    }

    fun stopScan() {
        // clear ends the scan but keeps the container usable, so startScan can add a new one
        // later.
        scanDisponsables.clear()
    }

    fun startScan() {
        // Parsing, filtering and logging run on the io scheduler, and results come back on the
        // main thread.
        val disposable = bleHandler.scan()
            .observeOn(Schedulers.io())
            .filter {
                logger.d("advert=${it.advert.toHexString()}")
                // If fromRaw cannot parse the advert, flowMeterDevice is left as it was, and the
                // result is dropped below if that is still null.
                val device = FlowMeterDevice.fromRaw(it.advert)
                if (device != null) {
                    it.flowMeterDevice = device
                }
                it.flowMeterDevice != null
            }.filter { device -> device.flowMeterDevice?.id == "63288" && deviceMacConnected.value == device.mac }
            .doOnNext { flowmeter ->
                if (flowmeter != null) {
                    logger.d("name = ${flowmeter.flowMeterDevice?.id} mac = ${flowmeter.mac} level = ${flowmeter.level} advert = ${flowmeter.advert.toHexString()}")
                }
            }
            .doOnTerminate {
                logger.d("bleHandler.scan onTerminate")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { info ->
                    info.flowMeterDevice?.let { device -> responseData(device) }
                },
                { e ->
                    logger.e(e)
                }
            )
        scanDisponsables.add(disposable)
    }

    override fun onCleared() {
        // After dispose, any subscription added later is disposed at once.
        scanDisponsables.dispose()
        super.onCleared()
    }

}
