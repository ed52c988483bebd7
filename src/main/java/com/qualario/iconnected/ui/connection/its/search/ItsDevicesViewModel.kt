/*
 * Drives the ITS device search screen. On creation it shows the loader, watches Bluetooth state,
 * fills in the local device id and alias, relays adapter taps and starts a BLE scan. Scan results
 * pass through three filters on the io scheduler: parse the advert, match the company CRC, then
 * check the advert's leading characters. Items that pass are added to devicesAdapter on the main
 * thread. Scan subscriptions live apart from the long-lived ones so stopScan can cancel them
 * alone, and onCleared clears both and closes app.bleConnectionIts.
 */
package com.qualario.iconnected.ui.connection.its.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BLEHandlerIts
import com.qualario.iconnected.handler.BLEState
import com.qualario.iconnected.model.its.DeviceIts
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.md5
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.iconnected.utils.ssubstring
import com.qualario.itslib.ItsDevice
import com.qualario.itslib.crc16
import com.qualario.itslib.hexToByteArray
import com.qualario.itslib.toHexString
import com.qualario.itslib.toUnsigned
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class ItsDevicesViewModel : ViewModel(), KoinComponent {

    private val logger: Logger by inject()
    private val bleHandler: BLEHandlerIts by inject()
    private val app: App by inject()
    private val preferences: Preferences by inject()

    val devicesAdapter: ItsDevicesAdapter = ItsDevicesAdapter()
    val deviceId: MutableLiveData<String> = MutableLiveData()
    val deviceAlias: MutableLiveData<String> = MutableLiveData()

    val text: MutableLiveData<String> = MutableLiveData()

    val deviceSelected: MutableLiveData<DeviceIts> = MutableLiveData()
    val deviceLongSelected: MutableLiveData<DeviceIts> = MutableLiveData()

    val bluetoothNotEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val locationServicesNotEnabled: MutableLiveData<Boolean> = MutableLiveData()

    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Kept apart from disposables so that ending a scan does not cancel the state and adapter
     * subscriptions.
     */
    private var scanDisponsables: CompositeDisposable = CompositeDisposable()

    // Loader
    val showLoading = MutableLiveData<Boolean>(false)

    init {
        showLoading.value = true
        stateSubscribe()
        // Takes ssubstring(0,6) of app.androidId and upper-cases it.
        deviceId.value = app.androidId.ssubstring(0,6).uppercase()
        deviceAlias.value = preferences.deviceDescription

        // Switched to the main thread because onSelectedDevice sets LiveData through value, which
        // must be called on the main thread.
        disposables.add(devicesAdapter.deviceSelected
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onSelectedDevice(it)
            })

        disposables.add(devicesAdapter.deviceLongSelected
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onLongSelectedDevice(it)
            })

        startScan()
    }

    private fun stateSubscribe() {
        // Subscribe to state changes (bluetooth and location services disabled)
        bleHandler.stateChanges()
            .observeOn(Schedulers.io())
            .subscribe({
                // Only the two disabled states are forwarded, and other states are ignored.
                // postValue is used because this runs on the io scheduler.
                when (it) {
                    BLEState.BluetoothNotEnabled -> bluetoothNotEnabled.postValue(true)
                    BLEState.LocationServicesNotEnabled -> locationServicesNotEnabled.postValue(true)
                    else -> { }
                }
            }, {
                logger.e(it)
            }).also {
                disposables.add(it)
            }
    }

    override fun onCleared() {
        super.onCleared()

        logger.d("DevicesViewModel onCleared")

        scanDisponsables.clear()
        disposables.clear()

        // Closes the ITS connection held by App, if there is one, once this view model is cleared.
        app.bleConnectionIts?.close()
    }

    fun flushLogs() {
    }

    fun startScan() {
        showLoading.value = true

        val key = preferences.key.hexToByteArray()

        // The hash is taken over only the first three key bytes, and only when the key has more
        // than three bytes.
        val crcHash = if (key.size > 3) {
            md5(key.sliceArray(0..2))
        } else ""

        logger.d("filterCrc hash $crcHash")

        // CRC filtering is turned off only when that hash equals this constant. Any other key
        // keeps it on.
        val enableFilterCrc = crcHash != "dfb0b931ea4d1d958ecb84755e5503e8"
        // CRC-16 over the whole key. An advert passes the second filter only when its crcCompany,
        // read as unsigned, equals this value.
        val filterCrc = crc16(key)

        bleHandler.scan()
            .observeOn(Schedulers.io())
            .filter {
                logger.d("advert=${it.advert.toHexString()}")
                // The parsed device is stored on the scan item so the later filters and the
                // logging can read itsDevice. When parsing yields null, itsDevice keeps whatever
                // value it already had.
                ItsDevice.fromRaw(it.advert)?.let { parsed -> it.itsDevice = parsed }
                return@filter it.itsDevice != null
            }
            .filter {
                if (enableFilterCrc) {
                    // A missing crcCompany counts as 0.
                    val crcCompany = it.itsDevice?.crcCompany?.toUnsigned() ?: 0
                    logger.d("filterCrc $filterCrc == $crcCompany")
                    return@filter crcCompany == filterCrc
                }
                return@filter true
            }
            .filter {
                // Compares the first two characters of the advert's hex form.
                val type = it.advert.toHexString().substring(0,2)
                type == "09" || type == "09"
            }
            .doOnNext {
                if (it != null) {
                    logger.d("name = ${it.name} mac = ${it.mac} " +
                            "level = ${it.level} advert = ${it.advert.toHexString()}"
                    )
                    logger.d("wired = ${it?.itsDevice?.wired} isTabletConn = ${it?.itsDevice?.isTabletConn} deviceLocation = ${it?.itsDevice?.deviceLocation?.toString(Charsets.UTF_8)}")
                }
            }
            .doOnTerminate {
                logger.d("bleHandler.scan onTerminate")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread because of the observeOn above. Errors from any stage
                // end up in logger.e.
                devicesAdapter.addDevice(it)
            }, {
                logger.e(it)
            }).also {
                scanDisponsables.add(it)
            }
    }

    /**
     * clear, unlike dispose, leaves the CompositeDisposable usable, so a later startScan can add a
     * new scan to it.
     */
    fun stopScan() {
        showLoading.value = false
        scanDisponsables.clear()
    }

    /**
     * Stores the device in App first, then publishes the value read back from app.deviceIts.
     */
    private fun onSelectedDevice(device: DeviceIts) {
        logger.d("onSelectedDevice $device")
        app.deviceIts = device
        deviceSelected.value = app.deviceIts
    }

    /**
     * Follows the same order as onSelectedDevice, but notifies deviceLongSelected.
     */
    private fun onLongSelectedDevice(device: DeviceIts) {
        logger.d("onLongSelectedDevice $device")
        app.deviceIts = device
        deviceLongSelected.value = app.deviceIts
    }
}
