/*
 * Drives the device search screen: on creation it publishes a short device id and alias, starts a
 * BLE scan, and listens for adapter taps and Bluetooth state. Scan results are parsed, matched by
 * CRC against the stored key and checked on their first byte before the adapter receives them on
 * the main thread. A tap or long tap stores the chosen device on App and publishes it through
 * LiveData. Scan subscriptions live in their own composite, so stopScan can end scanning while the
 * state and tap subscriptions keep running until onCleared.
 */
package com.qualario.iconnected.ui.connection.ion.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BLEHandlerIon
import com.qualario.iconnected.handler.BLEState
import com.qualario.iconnected.model.ion.DeviceIon
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.iconnected.utils.md5
import com.qualario.iconnected.utils.ssubstring
import com.qualario.itslib.IonDevice
import com.qualario.itslib.crc16
import com.qualario.itslib.hexToByteArray
import com.qualario.itslib.toHexString
import com.qualario.itslib.toUnsigned

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.koin.core.KoinComponent
import org.koin.core.inject

class IonDevicesViewModel: ViewModel(), KoinComponent {
    private val logger: Logger by inject()
    private val bleHandler: BLEHandlerIon by inject()
    private val app: App by inject()
    private val preferences: Preferences by inject()
    val devicesAdapter = IonDevicesAdapter()
    val deviceId = MutableLiveData<String>()
    val deviceAlias = MutableLiveData<String>()
    val text = MutableLiveData<String>()
    val deviceSelected = MutableLiveData<DeviceIon>()
    val deviceLongSelected = MutableLiveData<DeviceIon>()
    val bluetoothNotEnabled = MutableLiveData<Boolean>()
    val locationServicesNotEnabled = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()
    /**
     * stopScan clears this composite rather than disposing it, so a later startScan can add a new
     * scan to it.
     */
    private var scanDisponsables = CompositeDisposable()
    val showLoading = MutableLiveData<Boolean>(false)

    init {
        stateSubscribe()

        // Shows the first six characters of the Android id, upper-cased.
        deviceId.value = app.androidId.ssubstring(0, 6).toUpperCase()
        deviceAlias.value = preferences.deviceDescription

        // The handlers set LiveData values directly, which must happen on the main thread, hence
        // observeOn mainThread.
        disposables.add(devicesAdapter.deviceSelected
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { deviceIon ->  onSelectedDevice(deviceIon) })

        disposables.add(devicesAdapter.deviceLongSelected
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { deviceIon ->  onLongSelectedDevice(deviceIon) })

        startScan()
    }

    private fun stateSubscribe(){
        // Events are observed on an io thread, so the flags are set with postValue instead of
        // value. Only true is ever posted, and nothing here resets these flags.
        disposables.add(bleHandler.stateChanges()
            .observeOn(Schedulers.io())
            .subscribe(
                { state ->
                    state?.also { newState ->
                        when (newState) {
                            BLEState.BluetoothNotEnabled -> bluetoothNotEnabled.postValue(true)
                            BLEState.LocationServicesNotEnabled -> locationServicesNotEnabled.postValue(true)
                            else -> {}
                        }
                    }
                }, { throwable ->
                logger.e(throwable)
            }))
    }

    override fun onCleared() {
        super.onCleared()

        logger.d("DevicesViewModel onCleared")

        scanDisponsables.clear()
        disposables.clear()
        // Also closes the shared Ion connection held on App, if there is one.
        app.bleConnectionIon?.close()
    }

    fun startScan(){
        // Only stopScan sets this back to false; a scan that terminates or errors leaves it true.
        showLoading.value = true

        val key = hexToByteArray(preferences.key)
        // Only the first three key bytes are hashed. For example, key 0A0B0C0D hashes 0A0B0C. Keys
        // of three bytes or fewer skip hashing, so CRC filtering stays on for them.
        val filterStrHash = if (key.size > 3) {
            val keyLoc = ByteArray(3)
            System.arraycopy(key, 0, keyLoc, 0, keyLoc.size)
            md5(keyLoc)
        } else ""

        logger.d("filterCrc hash $filterStrHash")
        // CRC filtering is skipped when the key prefix matches this hash
        val enableFilterCrc = filterStrHash != "dfb0b931ea4d1d958ecb84755e5503e8"

        // The CRC covers the whole key, unlike the hash above, which uses only its first three
        // bytes.
        val filterCrc = crc16(key)

        scanDisponsables.add(bleHandler.scan()
            .observeOn(Schedulers.io())
            .filter {
                logger.d("advert=" + it.advert.toHexString())
                // Caches the parsed device on the scan result, so the later filters and the
                // adapter can read it. Results that fail to parse are dropped by this filter.
                val ionDevice = IonDevice.fromRaw(it.advert)
                if (ionDevice != null) {
                    it.ionDevice = ionDevice
                }
                it.ionDevice != null
            }
            .filter {
                if (enableFilterCrc) {
                    // A device without a company CRC counts as 0 in this comparison.
                    val crc = it.ionDevice?.crcCompany?.toUnsigned() ?: 0
                    logger.d("filterCrc $filterCrc == $crc")
                    crc == filterCrc
                } else true
            }
            // only adverts starting with byte 0x0F
            .filter { it.advert.toHexString().substring(0, 2) == "0f" || it.advert.toHexString().substring(0, 2) == "0F"  }
            .doOnNext {
                it?.let {
                    logger.d("name = " + it.name + " mac = " + it.mac + " level = " + it.level + " advert = " + it.advert.toHexString())
                    logger.d("wired = " + it.ionDevice?.isVehicleLocation + " isTabletConn = " + it.ionDevice?.isTabletConn + " deviceLocation = " + it.ionDevice?.isDataScanResponse)
                }
            }
            .doOnTerminate {
                logger.d("bleHandler.scan onTerminate")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { device ->
                    devicesAdapter.addDevice(device)
                }, { throwable ->
                    logger.e(throwable)
                })
        )
    }

    fun stopScan(){
        scanDisponsables.clear()
        showLoading.value = false
    }

    private fun onSelectedDevice(deviceIon: DeviceIon){
        logger.d("onSelectedDevice $deviceIon")
        // Stored on App before publishing, so observers get the same instance that App holds.
        app.deviceIon = deviceIon
        deviceSelected.value = app.deviceIon
    }

    /**
     * Works like onSelectedDevice but publishes through deviceLongSelected.
     */
    private fun onLongSelectedDevice(deviceIon: DeviceIon){
        logger.d("onLongSelectedDevice $deviceIon")
        app.deviceIon = deviceIon
        deviceLongSelected.value = app.deviceIon
    }
}
