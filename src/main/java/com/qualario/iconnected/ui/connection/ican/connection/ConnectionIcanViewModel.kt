/*
 * Starts a Bluetooth LE connection to the stored iCAN device as soon as it is created and turns
 * the connection's state stream into status text and two flags for the screen. The connection is
 * built from the device MAC, the hex key from preferences, and the device id and type. It is
 * subscribed to before connect() and then stored on app. LoginOk sets connected to true, while
 * LoginErr and ConnectErr set it to false. The subscription is disposed when the view model is
 * cleared.
 */
package com.qualario.iconnected.ui.connection.ican.connection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.handler.BLEConnectionIcan
import com.qualario.iconnected.handler.BLEConnectionState
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.StringHelper
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.hexToByteArray
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject

class ConnectionIcanViewModel: ViewModel(), KoinComponent {

    private val logger: Logger by inject()
    private val app: App by inject()
    private val stringHelper: StringHelper by inject()
    private val preferences: Preferences by inject()
    private val disposables = CompositeDisposable()

    /**
     * Status message, written only from the state handler on the main thread.
     */
    var text: MutableLiveData<String> = MutableLiveData()
    var connecting: MutableLiveData<Boolean> = MutableLiveData()
    var connected: MutableLiveData<Boolean> = MutableLiveData()

    init {

        // The empty fallback only matters when deviceIcan exists without a mac, because a null
        // deviceIcan skips the block below.
        val mac = app.deviceIcan?.mac ?: ""

        // Raised before any state arrives. If deviceIcan or icanDevice is null, no connection
        // starts, so connecting stays true and connected is never set.
        connecting.postValue(true)
        app.deviceIcan?.let { value ->
            value.icanDevice?.let {
                val bleConnectionIcan = BLEConnectionIcan(mac, hexToByteArray(preferences.key), it.id, it.type)
                // Subscribing before connect() means states emitted once connecting begins reach
                // the handler.
                stateSubscribe(bleConnectionIcan)
                bleConnectionIcan.connect()
                // Kept on app so the connection can be used after this view model is cleared.
                app.bleConnectionIcan = bleConnectionIcan
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        logger.d("ConnectionViewModel onCleared")
        // Clearing stops state updates only and does not close the Bluetooth connection.
        disposables.clear()
    }

    private fun stateSubscribe(bleConnection: BLEConnectionIcan) {
        // The name appears in the "connecting with" message, for example "… iCAN..." when the
        // device has no name.
        val name = app.deviceIcan?.name ?: "iCAN"
        // observeOn main thread is required because text is set with value, while the flags use
        // postValue.
        val d = bleConnection.stateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe( {
            when(it) {
                BLEConnectionState.Disconnect -> {
                    logger.d("Disconnect")
                }
                BLEConnectionState.Connecting -> {
                    text.value = stringHelper.getString(R.string.connecting_with) + " " + name + "..."
                }
                BLEConnectionState.ConnectOk -> {
                    logger.d("ConnectOk")
                    text.value = stringHelper.getString(R.string.authenticating) + " ..."
                }
                BLEConnectionState.LoginOk -> {
                    logger.d("LoginOk")
                    text.value = stringHelper.getString(R.string.authenticated)
                    // connected true makes the activity open the data screen.
                    connecting.postValue(false)
                    connected.postValue(true)
                }
                BLEConnectionState.LoginErr -> {
                    logger.d("LoginErr")
                    text.value = stringHelper.getString(R.string.authentication_error)
                    connecting.postValue(false)
                    connected.postValue(false)
                }
                BLEConnectionState.ConnectErr -> {
                    logger.d("ConnectErr: ${it.description}")
                    text.value = stringHelper.getString(R.string.device_no_connected)
                    connecting.postValue(false)
                    connected.postValue(false)
                }
                else -> { }
            }
        }, {
            // Stream errors are only logged, so connected stays unset and the screen keeps
            // waiting.
            logger.d("stateSubject error $it")
        })
        disposables.add(d)
    }
}
