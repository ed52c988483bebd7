/*
 * Turns callbacks from a Bluetooth manager and a Termotel connection into LiveData and Rx streams
 * the UI can observe. On construction the class registers as the injected manager's listener. Scan
 * callbacks then drive the loading flag and the found-device subject. connectToDevice closes any
 * previous connection, builds a new BlueTermotelSConnection and connects on the main thread. The
 * connection's onConnected sends an MTi ID command, and its result sets the connected event. The
 * reconnection counter and the user-disconnect flag are shared across callbacks and decide when a
 * dropped link is reported to the UI.
 */
package com.qualario.iconnected.handler

import android.bluetooth.BluetoothDevice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.qualario.agscontrols.bluetooth.BlueConnection
import com.qualario.agscontrols.bluetooth.BlueManagerListener
import com.qualario.agscontrols.bluetooth.IBlueManager
import com.qualario.agscontrols.bluetooth.termotel.BlueTermotelSConnection
import com.qualario.iconnected.App
import com.qualario.iconnected.model.bluetooth.BtDevice
import com.qualario.iconnected.model.bluetooth.BtStatusType
import com.qualario.iconnected.repository.mti.CommandError
import com.qualario.iconnected.repository.mti.MTiIdCommand
import com.qualario.iconnected.repository.mti.model.MTiIdModel
import com.qualario.iconnected.utils.Event
import com.qualario.iconnected.utils.isNewTermotel
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.lib.agstermlib.connection.TermotelConnection
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener
import com.qualario.lib.agstermlib.protocol.Trama
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class BLCMTiS : BlueManagerListener, TermotelConnectionListener, KoinComponent {

    private val blueManager: IBlueManager by inject()
    private val app: App by inject()
    private val log: Logger by inject()

    private val loadingDevices = MutableLiveData<Boolean>()
    /**
     * A PublishSubject has no replay, so devices found before a subscriber attaches are never
     * delivered to that subscriber.
     */
    private val foundDevicesPubliser = PublishSubject.create<BtDevice>()
    /**
     * Posted true only after the MTi ID command succeeds; posted false on a command error, a
     * connecting error or any informUiDeviceDisconnected call.
     */
    private val deviceConnectedPubliser = MutableLiveData<Event<Boolean>>()
    /**
     * Posted true only when an ACK_MTi arrives whose command code is 12.
     */
    private val deviceAuthenticated = MutableLiveData<Event<Boolean>>()
    private val bluetoothStatus = MutableLiveData<BtStatusType>()

    private var termotelConnection: TermotelConnection? = null
    /**
     * Holds the last device passed to connectToDevice.
     */
    private var btDeviceConnected: BtDevice? = null

    //region Control Variables
    //Marca las reconexiones que se intentaron; si se sobrepasa
    //un umbral se informa a la UI de la desconexión
    @Volatile
    private var reconnections = 0

    //Permite identificar cuando el usuario ordena la desconexión
    @Volatile
    private var userRequestDisconection = false

    //endregion

    init {
        // Registers this instance for the manager's callbacks (enable, disable, scan and found
        // events) as soon as it is built.
        blueManager.setListener(this)
        blueManager.register()
    }

    fun getLoadingDevices(): LiveData<Boolean> = loadingDevices

    /**
     * Subscribers receive devices on the Android main thread, whichever thread the manager calls
     * onFound from.
     */
    fun getFoundDevices(): Observable<BtDevice> = foundDevicesPubliser
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    fun startSearchingDevices() {
        blueManager.startScan()
    }

    fun stopSearchingDevices() {
        blueManager.stopScan()
    }

    fun getDeviceConnected(): LiveData<Event<Boolean>> = deviceConnectedPubliser

    /**
     * Status and loading are updated first, then any old connection is closed before the new one
     * replaces it. checkBluetooth uses setValue, so this must be called on the main thread.
     */
    fun connectToDevice(btDevice: BtDevice) {
        checkBluetooth()
        showBluetoothLoading(true)
        termotelConnection?.let { previous ->
            // Set before close so the onDisconnected of the previous connection is not counted.
            userRequestDisconection = true
            GlobalScope.launch(Dispatchers.Main) { previous.close() }
        }
        btDeviceConnected = btDevice
        termotelConnection = BlueTermotelSConnection(blueManager)
        termotelConnection?.addListener(this)
        setTermotelConnection(termotelConnection)
        // The listener is added before connect runs, so the connection's onConnected or
        // onConnectingError reaches this class. The app field is set in the same main-thread
        // block.
        GlobalScope.launch(Dispatchers.Main) {
            termotelConnection?.connect(btDevice.address)
            app.termotelConected = termotelConnection
        }
    }

    fun disconnectFromDevice() {
        // Set before closing so the onDisconnected that close triggers is not counted as a
        // reconnection attempt.
        userRequestDisconection = true
        showBluetoothLoading(false)
        GlobalScope.launch(Dispatchers.Main) { termotelConnection?.close() }
    }

    fun getBluetoothStatus(): LiveData<BtStatusType> = bluetoothStatus

    override fun onEnabled() {
        log.d("BlueManagerListener onEnabled")
        checkBluetooth()
    }

    override fun onDisabled() {
        log.d("BlueManagerListener onDisabled")
        checkBluetooth()
    }

    override fun onConnected(blueConnection: BlueConnection?) {
        log.d("BlueManagerListener onConnected")
    }

    override fun onScanStarted() {
        log.d("BlueManagerListener onScanStarted")
        showBluetoothLoading(true)
    }

    override fun onScanFinished() {
        log.d("BlueManagerListener onScanFinished")
        showBluetoothLoading(false)
    }

    /**
     * Null devices and devices rejected by isNewTermotel are dropped; every other device is
     * emitted with its address and name.
     */
    override fun onFound(device: BluetoothDevice?) {
        device?.let {
            log.d("onFound ${it.name}")
            if (isNewTermotel(it)) {
                foundDevicesPubliser.onNext(BtDevice(it.address, it.name))
            }
        }
    }

    /**
     * A null argument leaves the current connection unchanged.
     */
    fun setTermotelConnection(termotelConnection: TermotelConnection?) {
        termotelConnection?.let { this.termotelConnection = it }
    }

    /**
     * When there is no connection, nothing is sent and neither callback runs. On success, the
     * serial number is stored on the connection before onSuccess is called.
     */
    fun sendMtiIdCommand(onSuccess: (MTiIdModel) -> Unit, onError: () -> Unit) {
        termotelConnection?.let {
            MTiIdCommand().setConnection(it).addListener(object : MTiIdCommand.ResponseListener {
                override fun onReceive(value: MTiIdModel?) {
                    termotelConnection?.let { connection -> connection.mtiNumSerie = value!!.mtiSerialNumber }
                    onSuccess.invoke(value!!)
                }

                override fun onError(error: CommandError<*>) {
                    log.w("MTiIdCommand $error")
                    onError.invoke()
                }
            }).execute()
        }
    }

    /**
     * A link alone does not mark the device as connected for the UI; that happens only once the
     * MTi ID reply arrives.
     */
    override fun onConnected() {
        log.d("TERMOTEL CONNECTION LISTENER onConnected")
        showBluetoothLoading(false)
        sendMtiIdCommand(
            {
                deviceConnectedPubliser.postValue(Event(true))
                automaticDataReload(true)
            },
            { deviceConnectedPubliser.postValue(Event(false)) }
        )
    }

    private fun isAutomaticDataReloadNeeded(): Boolean {
        return true
    }

    private fun automaticDataReload(start: Boolean) {
        isAutomaticDataReloadNeeded()
    }

    override fun onConnectingError(mTermotelConnection: TermotelConnection?) {
        log.d("TERMOTEL CONNECTION LISTENER onConnectingError")
        informUiDeviceDisconnected()
    }

    /**
     * Every response clears loading and resets the user-disconnect flag, so later drops count
     * toward reconnections again. An ACK with code 12 also resets the counter to 0; a NACK with
     * code 12 reports a disconnection.
     */
    override fun onRespuestaRecibida(respuesta: Trama?) {
        showBluetoothLoading(false)
        if (respuesta is ACK_MTi) {
            if (respuesta.respuestaComando.toInt() == 12) {
                reconnections = 0
                deviceAuthenticated.postValue(Event(true))
            }
        } else if (respuesta is NACK_MTi) {
            if (respuesta.respuestaComando.toInt() == 12) {
                informUiDeviceDisconnected()
            }
        }
        userRequestDisconection = false
    }

    /**
     * Example: with Bluetooth on and the flag false, successive drops raise the counter to 1, 2
     * and then 3. Only the third drop (3 > 2) is reported. That report sets the flag, so later
     * drops are not counted until a response clears it. With Bluetooth off, a drop is reported at
     * once.
     */
    override fun onDisconnected(mTermotelConnection: TermotelConnection?) {
        log.d("TERMOTEL CONNECTION LISTENER onDisconnected $userRequestDisconection")
        if (blueManager.isEnabled()) {
            if (!userRequestDisconection) {
                reconnections++
                if (reconnections > 2) {
                    informUiDeviceDisconnected()
                }
            }
        } else {
            informUiDeviceDisconnected()
        }
    }

    override fun onPeticionTimeout(peticion: Trama?) {
        showBluetoothLoading(false)
        log.e("++CommControllerM40Bt onPeticionTimeout")
    }

    /**
     * Uses setValue, so it must run on the main thread.
     */
    fun checkBluetooth() {
        if (blueManager.isSupported()) {
            if (blueManager.isEnabled()) {
                bluetoothStatus.value = BtStatusType.ENABLED
            } else {
                bluetoothStatus.value = BtStatusType.DISABLED
            }
        } else {
            bluetoothStatus.value = BtStatusType.UNSUPPORTED
        }
    }

    private fun showBluetoothLoading(show: Boolean) {
        // postValue lets callback threads update the flag; it is applied later on the main thread,
        // so quick successive posts may leave only the last value.
        loadingDevices.postValue(show)
    }

    private fun informUiDeviceDisconnected() {
        log.e("informUiDeviceDisconnected")
        // Setting the flag stops any disconnections that follow from being counted as reconnection
        // attempts.
        userRequestDisconection = true
        showBluetoothLoading(false)
        deviceConnectedPubliser.postValue(Event(false))
    }
}
