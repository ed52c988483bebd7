/*
 * Backs a Bluetooth device search screen by wiring a repository's search, loading, Bluetooth-state
 * and connection streams into LiveData and a device list adapter. At construction it seeds the id
 * and alias fields, sets the authentication key and subscribes to found devices, which are
 * appended to the adapter on the main thread. The connect icon is recomputed whenever loading or
 * connection state changes. Picking a list entry stores it for connectToSelectedDevice and forces
 * the icon on.
 */
package com.qualario.iconnected.ui.connection.mtis.search

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.handler.BLCMTiS
import com.qualario.iconnected.model.bluetooth.BtDevice
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.ssubstring
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionAutenticacion

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.koin.core.KoinComponent
import org.koin.core.inject

@ExperimentalUnsignedTypes
class MtiDevicesViewModel : ViewModel(), KoinComponent {

    private val deviceConnectionRepository by inject<BLCMTiS>()
    private val app by inject<App>()
    /**
     * Written only by deviceInListSelected and read by connectToSelectedDevice, so connecting
     * before any pick does not reach the repository.
     */
    var selectedDevice: BtDevice? = null
    val deviceAlias = MutableLiveData<String>()
    val deviceId = MutableLiveData<String>()
    val showLoading = deviceConnectionRepository.getLoadingDevices()
    val showConnectIcon = MediatorLiveData<Boolean>()

    val devicesAdapter = MtiDevicesAdapter()
    val selectedDeviceInList = devicesAdapter.selectedDevice

    private val preferences by inject<Preferences>()

    val infoToUser = MutableLiveData<Int>()
    val bluetoothStatus = deviceConnectionRepository.getBluetoothStatus()
    val onDeviceConnected = deviceConnectionRepository.getDeviceConnected()

    private val disposables = CompositeDisposable()

    init {
        deviceId.value = app.androidId.ssubstring(0, 6).toUpperCase()
        deviceAlias.value = preferences.deviceDescription
        // The key is set on PeticionAutenticacion itself, not on this instance, before any search
        // or connection starts here.
        PeticionAutenticacion.setkey(preferences.key)

        initDevicesFoundSubscription()
        // Both sources call the same function, so whichever changes, the icon reflects the latest
        // loading and connection values together.
        showConnectIcon.addSource(showLoading) {
            showConnectIcon.value = computeShowConnectIcon()
        }
        showConnectIcon.addSource(onDeviceConnected) {
            showConnectIcon.value = computeShowConnectIcon()
        }
    }

    // Icon is shown while not loading, or when an unhandled "connected" event is pending
    private fun computeShowConnectIcon(): Boolean {
        val loading = showLoading.value ?: false
        val deviceConnected = onDeviceConnected.value
        // Example: loading true with a pending unhandled true event gives true; loading true with
        // the event already handled gives false; loading false always gives true.
        return (deviceConnected != null && !deviceConnected.hasBeenHandled && deviceConnected.peekContent() ?: false) || !loading
    }

    fun startDeviceSearch() {
        deviceConnectionRepository.checkBluetooth()
        // Clearing before the search starts keeps entries from a previous search out of the new
        // list.
        devicesAdapter.clear()
        deviceConnectionRepository.startSearchingDevices()
    }

    fun connectToSelectedDevice() {
        selectedDevice.let {
            if (it != null) {
                deviceConnectionRepository.connectToDevice(it)
            } else {
                Throwable("Empty Bluetooth device message.")
            }
        }
    }

    fun stopDeviceSearch() {
        deviceConnectionRepository.stopSearchingDevices()
    }

    /**
     * Results are observed on the main thread because the adapter and LiveData setValue are
     * touched in the callbacks.
     */
    private fun initDevicesFoundSubscription() {
        val devicesFound = deviceConnectionRepository.getFoundDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { device -> onDeviceReceived(device) },
                { throwable -> onDeviceSearchError(throwable) }
            )
        // Held so onCleared can stop the stream with the ViewModel.
        disposables.add(devicesFound)
    }

    private fun onDeviceReceived(btDevice: BtDevice) {
        devicesAdapter.addDevice(btDevice)
    }

    private fun onDeviceSearchError(throwable: Throwable) {
        // The throwable is not inspected; every search error shows the same string resource.
        infoToUser.value = R.string.device_no_connected
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun deviceInListSelected(device: BtDevice) {
        selectedDevice = device
        // This overrides the computed value until loading or connection state next changes.
        showConnectIcon.value = true
    }

}
