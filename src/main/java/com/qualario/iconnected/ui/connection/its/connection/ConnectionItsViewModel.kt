/*
 * Builds a BLE connection to the iTS device held by App when the ViewModel is created, using the
 * saved hex key and the device's id and type, then starts connecting and stores the connection on
 * App. Connection states arrive on the main thread and are turned into a status text plus
 * connecting and connected flags for the UI. The state subscription is created before connect() is
 * called, and onCleared disposes it.
 */
package com.qualario.iconnected.ui.connection.its.connection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.handler.BLEConnectionIts
import com.qualario.iconnected.handler.BLEConnectionState
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.StringHelper
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.hexToByteArray

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import org.koin.core.KoinComponent
import org.koin.core.inject

class ConnectionItsViewModel : ViewModel(), KoinComponent {

    private val logger: Logger by inject()
    private val app: App by inject()
    private val stringHelper: StringHelper by inject()
    private val preferences: Preferences by inject()

    private val disposables = CompositeDisposable()

    //region observables
    var text: MutableLiveData<String> = MutableLiveData()
    var connecting: MutableLiveData<Boolean> = MutableLiveData()
    var connected: MutableLiveData<Boolean> = MutableLiveData()
    //endregion

    init { // connect

        // The empty fallback never reaches BLEConnectionIts, because the block below is skipped
        // whenever deviceIts or its itsDevice is null.
        val mac = app.deviceIts?.mac ?: ""

        // This is posted before the device check, so connecting is true even when no connection is
        // created.
        connecting.postValue(true)
        // only connect when an iTS device is known
        app.deviceIts?.itsDevice?.let { itsDevice ->
            val bleConnection = BLEConnectionIts(
                mac = mac,
                key = preferences.key.hexToByteArray(), // get saved key
                deviceId = itsDevice.id, // iTS device id
                deviceType = itsDevice.type // iTS device type
            )
            // Subscribing first means states emitted once connect() starts reach this subscriber.
            stateSubscribe(bleConnection)
            bleConnection.connect()

            // App keeps this connection after the ViewModel is cleared, because onCleared only
            // disposes the subscription and does not disconnect.
            app.bleConnectionIts = bleConnection
        }
    }

    override fun onCleared() {
        super.onCleared()
        logger.d("ConnectionViewModel onCleared")
        // Disposes the state subscription so no LiveData is set after the ViewModel is cleared.
        disposables.clear()
    }

    //region rx
    private fun stateSubscribe(bleConnection: BLEConnectionIts) {

        // Falls back to "iTS" when no device name is known.
        val name = app.deviceIts?.name ?: "iTS"

        // subject of ble connection states
        val disposable = bleConnection.stateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    it?.let { // null check for Java interop
                        // Disconnect is only logged, and unlisted states are ignored, leaving the
                        // text and flags unchanged.
                        when (it) {
                            BLEConnectionState.Disconnect -> {
                                logger.d("Disconnect")
                            }
                            BLEConnectionState.Connecting -> {
                                // text is set synchronously because this runs on the main thread,
                                // while the flags use postValue and reach observers after the
                                // text.
                                text.value = "${stringHelper.getString(R.string.connecting_with)} $name..."
                            }
                            BLEConnectionState.ConnectOk -> {
                                logger.d("ConnectOk")
                                text.value = "${stringHelper.getString(R.string.authenticating)} ..."
                            }
                            BLEConnectionState.ConnectErr -> {
                                logger.d("ConnectErr: ${it.description}")
                                text.value = stringHelper.getString(R.string.device_no_connected)
                                connecting.postValue(false)
                                connected.postValue(false)
                            }
                            BLEConnectionState.LoginOk -> {
                                logger.d("LoginOk")
                                text.value = stringHelper.getString(R.string.authenticated)
                                connecting.postValue(false)
                                connected.postValue(true)
                            }
                            BLEConnectionState.LoginErr -> {
                                logger.d("LoginErr")
                                text.value = stringHelper.getString(R.string.authentication_error)
                                connecting.postValue(false)
                                connected.postValue(false)
                            }
                            else -> { }
                        }
                    }
                },
                {
                    // An error ends the subscription and is only logged, so the text and flags
                    // keep their last values.
                    logger.d("stateSubject error $it")
                }
            )

        disposables.add(disposable)
    }
    //endregion
}
