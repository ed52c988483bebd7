/*
 * Scans for nearby Bluetooth devices, keeps only adverts that parse as IcanDevice records and pass
 * a company-CRC and a leading-byte check, and feeds them into devicesAdapter on the main thread.
 * Construction subscribes to Bluetooth state, wires the adapter's tap and long-tap streams, and
 * starts a scan straight away. Taps and long taps store the chosen device on the shared App object
 * and then republish it through LiveData for the screen. Scan subscriptions live in their own
 * CompositeDisposable, so stopScan can end a scan without dropping the state and tap
 * subscriptions.
 */
package com.qualario.iconnected.ui.connection.ican.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BLEHandlerIcan
import com.qualario.iconnected.handler.BLEState
import com.qualario.iconnected.model.ican.DeviceIcan
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.iconnected.utils.md5
import com.qualario.iconnected.utils.ssubstring
import com.qualario.itslib.IcanDevice
import com.qualario.itslib.crc16
import com.qualario.itslib.hexToByteArray
import com.qualario.itslib.toHexString
import com.qualario.itslib.toUnsigned
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class IcanDevicesViewModel : ViewModel(), KoinComponent {

    private val logger: Logger by inject()

    private val bleHandler: BLEHandlerIcan by inject()
    private val app: App by inject()
    private val preferences: Preferences by inject()

    val devicesAdapter = IcanDevicesAdapter()

    val deviceId = MutableLiveData<String>()
    val deviceAlias = MutableLiveData<String>()
    val text = MutableLiveData<String>()

    val deviceSelected = MutableLiveData<DeviceIcan>()
    val deviceLongSelected = MutableLiveData<DeviceIcan>()
    val bluetoothNotEnabled = MutableLiveData<Boolean>()
    val locationServicesNotEnabled = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()
    private val scanDisponsables = CompositeDisposable()

    val showLoading = MutableLiveData(false)

    init {
        stateSubscribe()

        deviceId.value = app.androidId.ssubstring(0, 6).toUpperCase()
        deviceAlias.value = preferences.deviceDescription

        // Adapter events are moved to the main thread because the handlers below write LiveData
        // with setValue.
        disposables.add(
            devicesAdapter.deviceSelected.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { onSelectedDevice(it) })
        disposables.add(
            devicesAdapter.deviceLongSelected.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { onLongSelectedDevice(it) })
        startScan()
    }

    private fun stateSubscribe() {
        // State events are observed on an io thread, so the flags are set with postValue rather
        // than setValue; every other state is ignored.
        val disposable: Disposable = bleHandler.stateChanges()
            .observeOn(Schedulers.io())
            .subscribe({ state ->
                when (state) {
                    BLEState.BluetoothNotEnabled -> bluetoothNotEnabled.postValue(true)
                    BLEState.LocationServicesNotEnabled -> locationServicesNotEnabled.postValue(true)
                    else -> {}
                }
            }, { logger.e(it) })
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        logger.d("DevicesViewModel onCleared")
        scanDisponsables.clear()
        disposables.clear()
        // The Ican connection on App may be null, in which case nothing is closed.
        app.bleConnectionIcan?.close()
    }

    fun startScan() {
        // This uses setValue, so startScan and stopScan must be called on the main thread, as init
        // does.
        showLoading.value = true

        // The stored hex key drives both filters: its first three bytes, hashed, decide whether
        // the CRC check applies, and its CRC-16 is the value adverts must match. Only keys longer
        // than three bytes are hashed.
        val dids = preferences.key.hexToByteArray()
        val filterCol = if (dids.size > 3) md5(dids.sliceArray(0..2)) else ""
        logger.d("filterCrc hash $filterCol")
        // the company CRC filter is skipped for one specific key prefix
        val enableFilterCrc = filterCol != "dfb0b931ea4d1d958ecb84755e5503e8"
        val filterCrc = dids.crc16()

        val disposable: Disposable = bleHandler.scan()
            .observeOn(Schedulers.io())
            .filter {
                logger.d("advert=${it.advert.toHexString()}")
                // Parsing stores the IcanDevice on the scan result as a side effect, so this
                // filter must stay ahead of the CRC filter and the logging that read icanDevice;
                // adverts that fail to parse are dropped here.
                IcanDevice.fromRaw(it.advert)?.let { device -> it.icanDevice = device }
                it.icanDevice != null
            }
            .filter {
                if (enableFilterCrc) {
                    // A device without a company CRC compares as 0, so it passes only if the key's
                    // CRC-16 is also 0.
                    val crc = it.icanDevice?.crcCompany?.toUnsigned() ?: 0
                    logger.d("filterCrc $filterCrc == $crc")
                    filterCrc == crc
                } else true
            }
            .filter {
                // Despite the name, this is the whole advert hex-encoded, so the check below looks
                // at the advert's first byte.
                val macAddr: String = it.advert.toHexString()
                val init = macAddr.substring(0, 2)// test if starts with 0d or 0D
                init == "0d" || init == "0D"
            }
            .doOnNext {
                if (it != null) {
                    logger.d("name = ${it.name} mac = ${it.mac} level = ${it.level} advert = ${it.advert.toHexString()}")
                    logger.d("wired = ${it.icanDevice?.isVehicleLocation} isTabletConn = ${it.icanDevice?.isTabletConn} deviceLocation = ${it.icanDevice?.isDataScanResponse}")
                }
            }
            .doOnTerminate { logger.d("bleHandler.scan onTerminate") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ devicesAdapter.addDevice(it) }, { logger.e(it) })

        // Each call adds another subscription here; stopScan disposes all of them at once.
        scanDisponsables.add(disposable)
    }

    fun stopScan(){
        // clear disposes the scan subscriptions but keeps the container usable, so a later
        // startScan can add to it again.
        scanDisponsables.clear()
        showLoading.value = false
    }

    private fun onSelectedDevice(device: DeviceIcan) {
        logger.d("onSelectedDevice $device")
        // The selection is stored on App before the LiveData is set, so observers reading
        // app.deviceIcan see the same device.
        app.deviceIcan = device
        deviceSelected.value = app.deviceIcan
    }

    private fun onLongSelectedDevice(device: DeviceIcan) {
        logger.d("onLongSelectedDevice $device")
        app.deviceIcan = device
        deviceLongSelected.value = app.deviceIcan
    }

    fun flushLogs() = logger.flush()

}
