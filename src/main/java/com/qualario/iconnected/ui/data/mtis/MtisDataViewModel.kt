/*
 * Runs the screen for linked devices and for updating the firmware and library over the app's
 * shared TermotelConnection. Each public action sends request frames, and one listener object
 * reacts to the replies. createTermotelConnectionListener drops the old listener before it builds
 * a new one, so callers keep a single registered listener. Device lists from replies are merged
 * into the adapter and checked against LocalPreferences to set the connected flags. An update runs
 * as a chain: version check, CRC-checked download, define, blocks paced by the device's offsets,
 * verify, then apply or the library leg, validate, and a re-query after five seconds.
 */
package com.qualario.iconnected.ui.data.mtis

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.model.ican.firmware.FirmwareManager
import com.qualario.iconnected.repository.RestRequester
import com.qualario.iconnected.repository.firebase.model.FirmwareAtServer
import com.qualario.iconnected.ui.data.mtis.devicelist.DevicesLinkedAdapter
import com.qualario.iconnected.utils.FilesUtils
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.iconnected.utils.md5
import com.qualario.itslib.LicenseApi
import com.qualario.itslib.decimalAHexadecimalPad
import com.qualario.itslib.mdt3.response.DevicesTypeHex
import com.qualario.itslib.mdt3.response.DevicesTypeThirdHex
import com.qualario.lib.agstermlib.connection.TermotelConnection
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener
import com.qualario.lib.agstermlib.protocol.Trama
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionAplicarTelecargaMTi
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaDispositivosEnlazados
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaDispositivosTercerosEnlazados
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaFirmwareMTi
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionDefinirTelecargaMTi
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionEnlazarDispositivos
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionEnlazarDispositivosTerceros
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionEnviarBloqueTelecargaMTi
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionResetMTi
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionValidarTelecargaMTi
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionVerificarFicheroTelecargaMTi
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi
import com.qualario.lib.agstermlib.protocol.p40.respuesta.DevicesLink
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaBloqueRecibidoMTi
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaDispositivosEnlazados
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaDispositivosTercerosEnlazados
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaFirmwareMTi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Injected fields come through KoinComponent, so the App, RestRequester, FirmwareManager and
 * Logger are resolved on first use.
 */
class MtisDataViewModel : ViewModel(), KoinComponent {

    /**
     * Holds the downloaded images. Reading either one before its download has been stored throws
     * UninitializedPropertyAccessException. The transfer code picks between them by whether
     * idDeviceTypeToUpdate is 0 (firmware) or not (library).
     */
    lateinit var firmware:ByteArray
    lateinit var library:ByteArray
    internal val app: App by inject()
    private val restRequester: RestRequester by inject()
    private val firmwareManager: FirmwareManager by inject()
    private val logger: Logger by inject()
    /**
     * A new instance replaces this one at the start of every download.
     */
    private var licenseApi = LicenseApi()
    /**
     * Only updateLibAndFirmware sets this. The verify-ACK branch reads it when
     * updateLibAndFirmware is true, so that entry point must run first.
     */
    private lateinit var mContext : Context
    /**
     * A true value makes the first verify ACK start the library download instead of applying.
     * secondLib turns true once that library leg has begun, so the next verify ACK applies.
     */
    var updateLibAndFirmware : Boolean = false
    var secondLib : Boolean = false

    //Firmware
    var idDeviceTypeToUpdate = MutableLiveData<Byte>()
    /**
     * A hexadecimal length string from decimalAHexadecimalPad(size, 8). sendFirmwareMTI turns it
     * back into a byte count with toLong(16), so it must be set before any block is sent.
     */
    private lateinit var sizeData: String

    //UI
    val devicesAdapterConnected = DevicesLinkedAdapter()
    /**
     * Gets the device tapped in the adapter. It is set on the main thread because the subscription
     * in init observes on the main thread.
     */
    val itemUnlink = MutableLiveData<DevicesLink>()
    /**
     * Each newly merged device is posted one at a time. Link and unlink requests post null after
     * clearing the adapter.
     */
    val devicesList = MutableLiveData<DevicesLink>()
    /**
     * Posted true once an apply request has been sent.
     */
    val reconectedNecesary = MutableLiveData<Boolean>()
    val icanConectado = MutableLiveData<Boolean>()
    val itsConectado = MutableLiveData<Boolean>()
    val flowmeterConectado = MutableLiveData<Boolean>()
    /**
     * manageError posts only -101 here; the other error codes never reach this field.
     */
    val statusDevice = MutableLiveData<Int>()
    val nameFileUpdating = MutableLiveData<String>()

    /**
     * The single listener currently registered with the connection; it is null until the first
     * call to createTermotelConnectionListener.
     */
    private var termotelConnectionListener: TermotelConnectionListener? = null

    private val disposables = CompositeDisposable()

    /**
     * Receives every firmware status reply, whatever its update state bytes say.
     */
    val dataFirmwareMtiS = MutableLiveData<RespuestaConsultaFirmwareMTi>()
    val lastVersionLib = MutableLiveData<Boolean>()
    val lastVersionFirmware = MutableLiveData<Boolean>()

    val sizeDeviceToUpdate = MutableLiveData<String>()

    /**
     * Posted true when a CRC-checked image is stored and ready. Posted false five seconds after an
     * apply is acknowledged.
     */
    val firmwareBasicWorkEnded = MutableLiveData<Boolean>()

    /**
     * Bytes per transfer block. sendFirmwareMTI also uses it as the threshold for the last,
     * shorter block.
     */
    private val blockSize = 200
    /**
     * Transfer progress in bytes, posted as offset plus blockSize. updateLibrary resets it to 0
     * before the library leg.
     */
    var init = MutableLiveData<Int>()

    private var termotelConnection: TermotelConnection? = null

    /**
     * The server CRC as a 4-digit hex string, set together with sizeData when a download passes
     * its check.
     */
    private var crcDeviceToUpdate: String? = null

    /**
     * The connection is captured once here. initCommands dereferences it with !!, so building the
     * view model with no connection in App throws.
     */
    init {
        termotelConnection = app.termotelConected
        reconectedNecesary.postValue(false)
        init.postValue(0)

        // Clicks from the adapter are forwarded to itemUnlink. The subscription lives in
        // disposables, and onCleared clears it.
        disposables.add(devicesAdapterConnected.itemUnlink.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSelectedDevice(it) }
        )
        initCommands()
        icanConectado.postValue(false)
        itsConectado.postValue(false)
        flowmeterConectado.postValue(false)
    }

    private fun onSelectedDevice(device: DevicesLink) {
        logger.d("onSelectedDevice $device")
        itemUnlink.value = device
    }

    /**
     * The listener is registered before the request is sent, so the firmware status reply that
     * starts the state checks is not missed.
     */
    private fun initCommands() {
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(PeticionConsultaFirmwareMTi())
    }

    /**
     * Removing the listener stops the connection from calling into a view model that has been
     * cleared.
     */
    override fun onCleared() {
        removeConnectionListener()
        disposables.clear()
        super.onCleared()
    }

    /**
     * Asks for both own and third-party linked devices. Both replies go through the same merge and
     * check. An ACK_MTi for command 87 or 93 also calls this to refresh the list.
     */
    fun updateListDevices() {
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(PeticionConsultaDispositivosEnlazados(0X00))
        app.termotelConected?.send(PeticionConsultaDispositivosTercerosEnlazados(0X00))
    }

    /**
     * Parses both strings with toByte and toInt, which throw NumberFormatException on text that
     * isn't numeric or is out of range. For example, a type of "200" fails because a Byte stops at
     * 127. The first argument is 0x02 on the unlink paths and 0x01 on the link paths.
     */
    fun unLinkedDevicesMTI(typeDevice: String, serialNumber: String) {
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(
            PeticionEnlazarDispositivos(
                0X02,
                typeDevice.toByte(),
                serialNumber.toInt()
            )
        )
        // The list and flags are reset without waiting for the device's answer. They fill again
        // only when a later list reply arrives.
        devicesAdapterConnected.removeList()
        icanConectado.postValue(false)
        itsConectado.postValue(false)
        flowmeterConectado.postValue(false)
        devicesList.postValue(null)
    }

    /**
     * Does not register a new listener, so the answer goes to whichever listener is registered
     * now. The stored id is parsed as a Long and then narrowed to Int.
     */
    fun sendRequestLinkedMTI() {
        val idDevice = LocalPreferences.LAST_DEVICE_CONNECTED.toLong().toInt()
        val type = LocalPreferences.LAST_DEVICE_TYPE_CONNECTED.toByte()
        app.termotelConected?.send(
            PeticionEnlazarDispositivos(
                0X01,
                type,
                idDevice
            )
        )
        devicesAdapterConnected.removeList()
        devicesList.postValue(null)
    }

    /**
     * Same request as unLinkedDevicesMTI, but the type and id come from the last connected device
     * stored in LocalPreferences.
     */
    fun unLinkedDevices() {
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(
            PeticionEnlazarDispositivos(
                0X02,
                LocalPreferences.LAST_DEVICE_TYPE_CONNECTED.toByte(),
                LocalPreferences.LAST_DEVICE_CONNECTED.toInt()
            )
        )
        devicesAdapterConnected.removeList()
        icanConectado.postValue(false)
        itsConectado.postValue(false)
        flowmeterConectado.postValue(false)
        devicesList.postValue(null)
    }

    /**
     * The third-party request takes the device id as a Long, not an Int as on the own-device
     * paths.
     */
    fun unLinkedDevicesFlowmeters() {
        val idDevice = LocalPreferences.LAST_DEVICE_CONNECTED.toLong()
        val type = LocalPreferences.LAST_DEVICE_TYPE_CONNECTED.toByte()
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(
            PeticionEnlazarDispositivosTerceros(
                0X02,
                type,
                idDevice
            )
        )
        flowmeterConectado.postValue(false)
        devicesAdapterConnected.removeList()
        devicesList.postValue(null)
    }

    /**
     * Removes the current listener before building a new one. The caller must add the returned
     * object to the connection; this method does not register it.
     */
    private fun createTermotelConnectionListener(): TermotelConnectionListener {

        removeConnectionListener()

        termotelConnectionListener = object : TermotelConnectionListener {

            override fun onConnected() {
            }

            // Each reply type is tested with its own if rather than else-if, so one frame runs
            // every branch it matches.
            override fun onRespuestaRecibida(respuesta: Trama) {

                if (respuesta is RespuestaConsultaFirmwareMTi) {
                    dataFirmwareMtiS.postValue(respuesta)
                    //Determinamos si el dispositivo está en estado de actualización utilizando los bytes de estado que retorna
                    if (respuesta.estadoActualizacionAplicacion == 1.toByte() || respuesta.estadoActualizacionLibreria == 1.toByte()) {
                        app.termotelConected?.let {
                            validateUpdate(it)
                        }

                    } else if (respuesta.estadoActualizacionAplicacion == 2.toByte() || respuesta.estadoActualizacionLibreria == 2.toByte()) {
                        //Con el estado 2 es necesario hacer reset.
                        resetDevice()
                    }
                }
                // The device answers each block with the offset it wants next, and that offset
                // drives the following call. A non-zero idDeviceTypeToUpdate sends from the
                // library image.
                if (respuesta is RespuestaBloqueRecibidoMTi) {
                    if (idDeviceTypeToUpdate.value != 0.toByte()) {
                        sendFirmwareMTI(respuesta.offset, library)
                    } else {
                        sendFirmwareMTI(respuesta.offset, firmware)
                    }
                }
                // New devices are merged first, then the stored connected device is looked for in
                // the same list.
                if (respuesta is RespuestaConsultaDispositivosEnlazados) {
                    setDeviceListLinked(respuesta.listadoDispositivos)
                    checkDeviceInList(respuesta.listadoDispositivos)
                }

                if (respuesta is RespuestaConsultaDispositivosTercerosEnlazados) {
                    setDeviceListLinked(respuesta.listadoDispositivos)
                    checkDeviceInList(respuesta.listadoDispositivos)
                }
                if (respuesta is ACK) {

                }
                // Dispatches on respuestaComando by comparing it with the comando of freshly built
                // request objects.
                if (respuesta is ACK_MTi) {
                    // An acknowledged define request starts the transfer at offset 0.
                    if (respuesta.respuestaComando == PeticionDefinirTelecargaMTi().comando) {
                        if (idDeviceTypeToUpdate.value != 0.toByte()) {
                            sendFirmwareMTI(0, library)
                        } else {
                            sendFirmwareMTI(0, firmware)
                        }
                    }
                    if (respuesta.respuestaComando == 87.toByte() || respuesta.respuestaComando == 93.toByte()) {
                        updateListDevices()
                    }
                    // When verify is acknowledged in combined mode with secondLib still false, the
                    // library download begins. Otherwise the update is applied.
                    if (respuesta.respuestaComando == PeticionVerificarFicheroTelecargaMTi().comando) {
                        if (updateLibAndFirmware){
                            if (secondLib){
                                app.termotelConected?.let { applyFirm(it) }
                            }else{
                                updateLibraryMTi(mContext)
                            }
                        }else{
                            app.termotelConected?.let { applyFirm(it) }
                        }
                    }
                    // After apply is acknowledged, a validate request is sent at once. Five
                    // seconds later, on the main looper, a new firmware status query is sent and
                    // firmwareBasicWorkEnded goes back to false.
                    if (respuesta.respuestaComando == PeticionAplicarTelecargaMTi().comando){
                        app.termotelConected?.let {
                            validateUpdate(it)
                            Handler(Looper.getMainLooper()).postDelayed({
                                firmwareBasicWorkEnded.postValue(false)
                                it.send(PeticionConsultaFirmwareMTi())
                            }, 5000)
                        }

                    }
                }

                if (respuesta is NACK) {
                }
                if (respuesta is NACK_MTi) {
                    // A NACK_MTi with error code 12 for command 49 is answered by sending the
                    // apply request.
                    if (respuesta.codigoError.toInt() == 12 && respuesta.respuestaComando.toInt() == 49) {
                        app.termotelConected?.let { applyFirm(it) }
                    }
                }
            }

            // All three connection failures go to manageError, which also removes this listener.
            override fun onConnectingError(termotelConnection: TermotelConnection) {
                manageError(-100)
            }

            override fun onDisconnected(termotelConnection: TermotelConnection) {
                manageError(-101)
            }

            override fun onPeticionTimeout(peticion: Trama) {
                manageError(-102)
            }
        }
        return termotelConnectionListener as TermotelConnectionListener
    }

    /**
     * After this call no further replies are handled until another method registers a new
     * listener. Only -101 is surfaced; -100 and -102 only remove the listener.
     */
    internal fun manageError(codeError: Int) {
        removeConnectionListener()
        when (codeError) {
            -101 -> statusDevice.postValue(-101)
        }
    }

    private fun removeConnectionListener() {
        termotelConnection!!.removeListener(termotelConnectionListener)
    }

    internal fun validateUpdate(it: TermotelConnection) {
        it.send(PeticionValidarTelecargaMTi())
    }

    internal fun resetDevice() {
        app.termotelConected?.send(PeticionResetMTi())
    }

    /**
     * combinedValues.first means the firmware needs an update, and second means the library does.
     * When both are true, one apply with 0xFF carries both images, so both lateinit arrays must be
     * set. Otherwise idDeviceTypeToUpdate must already hold a value because of the !!.
     */
    internal fun applyFirm(termotelConected: TermotelConnection) {
        termotelConnection!!.addListener(createTermotelConnectionListener())
        if (combinedValues.value?.first == true && combinedValues.value?.second == true) {
            termotelConected.send(PeticionAplicarTelecargaMTi(0xFF.toByte(), firmware, library))
            reconectedNecesary.postValue(true)
            return
        }else if (combinedValues.value?.first == true){
            termotelConected.send(PeticionAplicarTelecargaMTi(idDeviceTypeToUpdate.value!!, firmware))
        }else{
            termotelConected.send(PeticionAplicarTelecargaMTi(idDeviceTypeToUpdate.value!!, library))
        }
        reconectedNecesary.postValue(true)
    }

    /**
     * Worked example for a 450-byte image: offsets 0 and 200 are below 250, so each sends 200
     * bytes. At offset 400 the else branch sends the final 50 bytes. When the device reports 450,
     * the difference is 0 and verify is sent. The request gets the whole file with the offset and
     * length; block only supplies that length.
     */
    internal fun sendFirmwareMTI(offset: Int, file: ByteArray) {
        if (offset < sizeData.toLong(16).toInt() - blockSize) {
            val block: ByteArray = file.copyOfRange(offset, offset + blockSize)
            app.termotelConected?.send(
                PeticionEnviarBloqueTelecargaMTi(
                    idDeviceTypeToUpdate.value!!,
                    file,
                    offset,
                    block.size
                )
            )
            // Progress only: the blocks follow the offset that the device asks for.
            init.postValue(offset + blockSize)
        } else {
            // For a 400-byte image, offset 200 is not below 200, so this branch sends the last 200
            // bytes. The device then reports 400, which reaches verify.
            if (sizeData.toLong(16).toInt() - offset == 0) {
                app.termotelConected?.send(
                    PeticionVerificarFicheroTelecargaMTi(
                        idDeviceTypeToUpdate.value!!,
                        file
                    )
                )
            } else {
                val block: ByteArray = file.copyOfRange(offset, sizeData.toLong(16).toInt())
                app.termotelConected?.send(
                    PeticionEnviarBloqueTelecargaMTi(
                        idDeviceTypeToUpdate.value!!,
                        file,
                        offset,
                        block.size
                    )
                )
            }

        }
    }

    /**
     * Devices are unique by the pair of typeDevices and idDevice. Each new one is added and posted
     * on its own. postValue keeps only the latest value until the main thread runs, so observers
     * may see only the last of several additions.
     */
    internal fun setDeviceListLinked(listadoDispositivos: ArrayList<DevicesLink>) {
        for (item in listadoDispositivos) {
            var isOnList = false
            for (device in devicesAdapterConnected.devices) {
                if (device.typeDevices == item.typeDevices && device.idDevice == item.idDevice) {
                    isOnList = true
                    break
                }
            }
            if (!isOnList) {
                devicesAdapterConnected.devices.add(item)
                devicesList.postValue(item)
            }
        }
    }

    /**
     * The label comes from the stored type. ITS overrides iCan when both flags are set, and
     * flowmeter overrides both.
     */
    internal fun checkDeviceInList(listadoDispositivos: ArrayList<DevicesLink>) {
        var deviceType: String = ""
        if (LocalPreferences.ICAN_CONECTED)
            deviceType = getDeviceType(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED)
        if (LocalPreferences.ITS_CONECTED)
            deviceType = getDeviceType(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED)
        if (LocalPreferences.FLOWMETERS_CONECTED) {
            deviceType = getDeviceTypeThird(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED)
            // Only the first leading zero is removed, and the result is written back to
            // preferences. For example, "0123" becomes "123", and "00123" becomes "0123".
            if (LocalPreferences.LAST_DEVICE_CONNECTED[0] == '0') {
                LocalPreferences.LAST_DEVICE_CONNECTED =
                    LocalPreferences.LAST_DEVICE_CONNECTED.replaceFirst("0", "")
            }
        }
        // On a match, every connected flag set in preferences is posted true, so more than one can
        // fire.
        for (item in listadoDispositivos) {
            // typeDevices is compared against the label from getDeviceType, not against the
            // numeric code.
            if (item.idDevice == LocalPreferences.LAST_DEVICE_CONNECTED && deviceType == item.typeDevices) {
                if (LocalPreferences.ICAN_CONECTED) {
                    icanConectado.postValue(true)
                }
                if (LocalPreferences.FLOWMETERS_CONECTED) {
                    flowmeterConectado.postValue(true)
                }
                if(LocalPreferences.ITS_CONECTED){
                    itsConectado.postValue(true)
                }
            }
        }
    }

    /**
     * Parses the type code with toByte and maps it to a localized label. An unknown code gives an
     * empty string, which never matches a device label in checkDeviceInList. Two types share the
     * sonda_inalambrica label.
     */
    fun getDeviceType(device: String): String {
        val deviceType = device.toByte()
        when (deviceType) {
            DevicesTypeHex.TYPE_MTIS.num.toByte() -> return app.getString(R.string.mti)
            DevicesTypeHex.TYPE_TERMOTEL.num.toByte() -> return app.getString(R.string.termotel)
            DevicesTypeHex.TYPE_ST0.num.toByte() -> return app.getString(R.string.sonda)
            DevicesTypeHex.TYPE_MODEM.num.toByte() -> return app.getString(R.string.modem)
            DevicesTypeHex.TYPE_GPS.num.toByte() -> return app.getString(R.string.gps)
            DevicesTypeHex.TYPE_BLUETOOTH.num.toByte() -> return app.getString(R.string.bluetooth)
            DevicesTypeHex.TYPE_WIRELESS_HUB.num.toByte() -> return app.getString(R.string.wireless_hub)
            DevicesTypeHex.TYPE_COOLER.num.toByte() -> return app.getString(R.string.frigo)
            DevicesTypeHex.TYPE_EXPANDER.num.toByte() -> return app.getString(R.string.expansor)
            DevicesTypeHex.TYPE_WIRELESS_PROBE.num.toByte() -> return app.getString(R.string.sonda_inalambrica)
            DevicesTypeHex.TYPE_WIRELESS_HUB_SPI.num.toByte() -> return app.getString(R.string.sonda_inalambrica)
            DevicesTypeHex.TYPE_WIRELESS_DOOR_SENSOR.num.toByte() -> return app.getString(R.string.sensor_puerta)
            DevicesTypeHex.TYPE_WIRELESS_CAN_BRIDGE.num.toByte() -> return app.getString(R.string.ican)
            DevicesTypeHex.TYPE_ION.num.toByte() -> return app.getString(R.string.ion)
            DevicesTypeHex.TYPE_WIRELESS_ION_HUB.num.toByte() -> return app.getString(R.string.ion_hub)
            DevicesTypeHex.TYPE_WIRELESS_PROBE_HUB.num.toByte() -> return app.getString(R.string.probe_hub)
        }
        return ""
    }

    /**
     * Knows a single third-party type; any other code gives an empty string.
     */
    fun getDeviceTypeThird(device: String): String {
        when (device.toByte()) {
            DevicesTypeThirdHex.TYPE_CAUDALIMETRO.num.toByte() -> return "Caudalimetro" // the label that the libraries give
        }
        return ""
    }

    /**
     * Links with the fixed type 0x00 and not the stored type. The first argument 0x01 is the one
     * used on the link paths.
     */
    fun linkedDevicesFlowmeters() {
        val idDevice = LocalPreferences.LAST_DEVICE_CONNECTED.toLong()
        val type = 0x00.toByte()
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(
            PeticionEnlazarDispositivosTerceros(
                0X01,
                type,
                idDevice
            )
        )
        flowmeterConectado.postValue(false)
        devicesAdapterConnected.removeList()
        devicesList.postValue(null)
    }

    /**
     * Pairs firmware and library update needs as first and second. A change in either source is
     * re-paired with the other's current value. checkVersionForUpdateFirm also posts to this field
     * directly.
     */
    val combinedValues = MediatorLiveData<Pair<Boolean?, Boolean?>>().apply {
        addSource(lastVersionFirmware) { firmwareVersion ->
            value = Pair(firmwareVersion, lastVersionLib.value)
        }

        addSource(lastVersionLib) { libVersion ->
            value = Pair(lastVersionFirmware.value, libVersion)
        }
    }

    /**
     * Compares only the major and minor parts against the first server entry. Device "1.4" against
     * server "1.10" gives true, because 4.0 is less than 10.0. Device "2.0" against "1.9" gives
     * false, and "1.4.2" against "1.4.5" gives false because the third part is ignored. A version
     * string without a dot throws.
     */
    fun checkVersionForUpdateFirm(versionAplicacion: String, versionLibreria: String) {
        var hasNewVersionApp = false
        var hasNewVersionLib = false
        // The keys "mtipro" and "libpro" select the firmware list and the library list on the
        // server. An empty list leaves its flag false.
        var firmware = restRequester.getSpecificFileAtServer("mtipro")

        var lib : MutableList<FirmwareAtServer> = restRequester.getSpecificFileAtServer("libpro").toMutableList()
        if (!firmware.isEmpty()){
            var versions =
                versionAplicacion.split(".") //El primer item del split es el numero mayor
            val firmVersionsServerApp = firmware[0].version?.split(".")
            val numberMajorApp = versions[0].toDouble()
            val ServernumberMajorApp = firmVersionsServerApp?.get(0)?.toDouble()

            val numberMinorApp = versions[1].toDouble()
            val ServernumberMinorApp = firmVersionsServerApp?.get(1)?.toDouble()
            hasNewVersionApp = if (numberMajorApp < ServernumberMajorApp!!) {
                true
            } else {
                numberMajorApp == ServernumberMajorApp && numberMinorApp < ServernumberMinorApp!!
            }
        }
        if (!lib.isEmpty()){
            var versions =
                versionLibreria.split(".") //El primer item del split es el numero mayor
            val firmVersionsServerLib = lib[0].version?.split(".")
            val numberMajorLib = versions[0].toDouble()
            val ServernumberMajorlib = firmVersionsServerLib?.get(0)?.toDouble()

            val numberMinorLib = versions[1].toDouble()
            val ServernumberMinorLib = firmVersionsServerLib?.get(1)?.toDouble()
            hasNewVersionLib = if (numberMajorLib < ServernumberMajorlib!!) {
                true
            } else {
                numberMajorLib == ServernumberMajorlib && numberMinorLib < ServernumberMinorLib!!
            }
        }
        combinedValues.postValue(Pair(hasNewVersionApp, hasNewVersionLib))
    }

    /**
     * Combined mode downloads the firmware first. The library leg starts from the verify-ACK
     * branch once the firmware has been verified.
     */
    fun updateLibAndFirmware(context: Context) {
        updateLibAndFirmware = true
        secondLib = false
        mContext = context
        updateFirmware(context)
    }

    /**
     * Uses the first server entry, so an empty list throws here. The download runs on
     * Dispatchers.IO in GlobalScope, so it is not cancelled when the view model is cleared. The
     * file is fetched by the md5 of "name_version". If ok is false or data is null, the result is
     * only logged and the flow stops.
     */
    fun updateFirmware(context: Context) {
        val server = restRequester.getSpecificFileAtServer("mtipro")[0]
        GlobalScope.launch (Dispatchers.IO){
            nameFileUpdating.postValue("Firmware")
            licenseApi = LicenseApi()
            val param = server.name + "_" + server.version
            val bodyStream = licenseApi.getBinMTi(md5(param))

            logger.d("licenseResponse ok = ${bodyStream.ok} data = ${bodyStream.data} message = ${bodyStream.message}")


            if (bodyStream.ok) {
                bodyStream.data?.let {
                    // The bytes are stored before the CRC check; on a mismatch nothing else
                    // happens.
                    firmware = it
                    manageFirmwareDownloadSuccess(server, it, context, 0)
                }
            }
        }
    }

    /**
     * Same path as updateFirmware, but for the library. It passes device type 1, so
     * idDeviceTypeToUpdate later selects the library image.
     */
    fun updateLibrary(context: Context) {
        init.postValue(0)
        val firmware = restRequester.getSpecificFileAtServer("libpro")[0]
        GlobalScope.launch (Dispatchers.IO){
            nameFileUpdating.postValue("Librería")
            licenseApi = LicenseApi()
            val param = firmware.name + "_" + firmware.version
            val bodyStream = licenseApi.getBinMTi(md5(param))

            logger.d("licenseResponse ok = ${bodyStream.ok} data = ${bodyStream.data} message = ${bodyStream.message}")


            if (bodyStream.ok) {
                bodyStream.data?.let {
                    library = it
                    manageFirmwareDownloadSuccess(firmware, it, context, 1)
                }
            }
        }
    }

    /**
     * secondLib is set before the download, so the next verify ACK goes to applyFirm instead of
     * starting another library download.
     */
    fun updateLibraryMTi(context: Context) {
        secondLib = true
        updateLibrary(context)
    }

    /**
     * On a CRC mismatch nothing is posted, so firmwareBasicWorkEnded stays unset and the update
     * chain does not continue. sizeData is assigned directly rather than posted, because
     * sendFirmwareMTI reads it from the listener callback.
     */
    private fun manageFirmwareDownloadSuccess(
        firmwareToInstall: FirmwareAtServer,
        inputStream: ByteArray,
        context: Context,
        deviceType: Byte
    ) {
        val hasSameCrc = FilesUtils.hasSameCRC(inputStream, firmwareToInstall.crc)
        logger.d("manageFirmwareDownloadSuccess ${firmwareToInstall.name}  hasSameCrc $hasSameCrc crc ${firmwareToInstall.crc} size${inputStream.size}")
        if (hasSameCrc) {
            firmwareManager.saveNewFirmware(inputStream, firmwareToInstall, context)
            val sizeFirm = decimalAHexadecimalPad(inputStream.size, 8)
            idDeviceTypeToUpdate.postValue(deviceType)
            sizeDeviceToUpdate.postValue(sizeFirm)
            sizeData = sizeFirm
            crcDeviceToUpdate = decimalAHexadecimalPad(firmwareToInstall.crc, 4)
            if (deviceType == 0.toByte()){
                firmware = inputStream
            }else{
                library = inputStream
            }
            firmwareBasicWorkEnded.postValue(true)
        }
    }

    /**
     * A value of 0 defines a firmware transfer; any other value defines a library transfer. The
     * matching image must be stored first. The ACK to this define request is what sends the first
     * block.
     */
    fun updateFirmCommand(value: Byte){
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.let {
            //Definir fichero de telecarga
            if (value == 0.toByte()) {
                it.send(PeticionDefinirTelecargaMTi(0X00.toByte(), firmware))
            } else {
                it.send(PeticionDefinirTelecargaMTi(0X01.toByte(), library))
            }
        }
    }
}
