/*
 * Starts a BLE connection to the iON device held by App as soon as the view model is created. It
 * turns the connection's state stream into status text and the connecting and connected flags that
 * the connection screen observes. The init block builds a BLEConnectionION from the device's mac,
 * the stored hex key decoded to bytes, and the device's id and type. It subscribes to the states
 * before calling connect and stores the connection on App. States are observed on the main thread,
 * and the subscription is cleared in onCleared.
 */
package com.qualario.iconnected.ui.connection.ion.connection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.handler.BLEConnectionION
import com.qualario.iconnected.handler.BLEConnectionState
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.StringHelper
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.hexToByteArray
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject

class ConnectionIonViewModel : ViewModel(), KoinComponent {

    private val logger: Logger by inject()
    private val app: App by inject()
    private val stringHelper: StringHelper by inject()
    private val preferences: Preferences by inject()
    private val disposables = CompositeDisposable()

    var text = MutableLiveData<String>()
    var connecting = MutableLiveData<Boolean>()
    var connected = MutableLiveData<Boolean>()

    init {

        val mac = app.deviceIon?.mac ?: ""

        // Setting this before any state arrives lets the layout show progress at once.
        connecting.postValue(true)

        // If deviceIon or its ionDevice is null, nothing connects, connecting stays true and
        // connected is never posted.
        app.deviceIon?.let { device ->
            device.ionDevice?.let {
                val bleConnectionIon = BLEConnectionION(
                        mac = mac,
                        key = preferences.key.hexToByteArray(),
                        deviceId = it.id,
                        deviceType = it.type
                )
                // Subscribing before connect() lets the observer see states that connect() emits
                // from the start.
                stateSubscribe(bleConnectionIon)
                bleConnectionIon.connect()
                app.bleConnectionIon = bleConnectionIon
            }
        }

    }

    /**
     * Only the state subscription is cleared here; the connection kept on App is not disconnected.
     */
    override fun onCleared() {
        super.onCleared()
        logger.d("ConnectionViewModel onCleared")
        disposables.clear()
    }

    private fun stateSubscribe(bleConnectionIon: BLEConnectionION) {
        // Falls back to "iON" when deviceIon or its name is null.
        val name = app.deviceIon?.name ?: "iON"
        val disposable = bleConnectionIon.stateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    when (state) {
                        BLEConnectionState.Disconnect -> {
                            logger.d("Disconnect")
                        }
                        BLEConnectionState.Connecting -> {
                            // For a device named "iON", the text becomes the connecting_with
                            // string, a space, then "iON...".
                            text.value = "${stringHelper.getString(R.string.connecting_with)} $name..."
                        }
                        BLEConnectionState.ConnectOk -> {
                            logger.d("ConnectOk")
                            text.value = "${stringHelper.getString(R.string.authenticating)} ..."
                        }
                        // LoginOk is the only state that posts connected true, which makes the
                        // activity open a data screen. text is set directly, while the flags are
                        // posted and applied later on the main thread.
                        BLEConnectionState.LoginOk -> {
                            logger.d("LoginOk")
                            text.value = stringHelper.getString(R.string.authenticated)
                            connecting.postValue(false)
                            connected.postValue(true)
                        }
                        // This and ConnectErr both post connected false, which sends the activity
                        // back after its three-second delay.
                        BLEConnectionState.LoginErr -> {
                            logger.d("LoginErr")
                            text.value = stringHelper.getString(R.string.authentication_error)
                            connecting.postValue(false)
                            connected.postValue(false)
                        }
                        BLEConnectionState.ConnectErr -> {
                            logger.d("ConnectErr: ${state.description}")
                            text.value = stringHelper.getString(R.string.device_no_connected)
                            connecting.postValue(false)
                            connected.postValue(false)
                        }
                        else -> {

                        }
                    }
                },
                        { error -> logger.d("stateSubject error $error") })
        // Added here so that onCleared can dispose it with the others.
        disposables.add(disposable)
    }

}
