/*
 * Drives one device over the app's shared connection: it reads the device's firmware and identity,
 * keeps the list of linked devices, links and unlinks them, and runs a firmware and library
 * update. An update downloads an image on an IO coroutine, checks its CRC and stores the bytes and
 * hex size. The listener then answers each device reply with the next step: define, send 200-byte
 * blocks from the offset the device asks for, verify, optionally fetch the library, apply,
 * validate, and query again after five seconds. The steps share the firmware, library, sizeData,
 * idDeviceTypeToUpdate, updateLibAndFirmware and secondLib state. Most commands install a fresh
 * listener before they send, and applyFirm reads combinedValues, so version flags must be posted
 * before apply.
 */
package com.qualario.iconnected.ui.data.mtis.bidiscan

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
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.md5
import com.qualario.iconnected.utils.logger.Logger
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
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaIdentidadMTi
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
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Dependencies come from Koin on first use. Construction already sends the firmware and identity
 * queries, so the shared connection in app.termotelConected must be open when this ViewModel is
 * created.
 */
class MtiDataScanViewModel : ViewModel(), KoinComponent {
    internal val app: App by inject()
    private val restRequester: RestRequester by inject()
    private val firmwareManager: FirmwareManager by inject()
    private val preferences: Preferences by inject()
    private val logger: Logger by inject()
    /**
     * Replaced by a new instance before every download in updateLibrary, forzeGetLibrary and
     * updateFirmware.
     */
    private var licenseApi = LicenseApi()
    /**
     * Set only by updateLibAndFirmware. The verify acknowledgement and the NACK path read it to
     * start the library pass, so a combined update must begin there.
     */
    internal lateinit var mContext:Context

    /**
     * 0 selects the firmware array and any other value selects the library array, both in the
     * block handlers and in sendFirmwareMTI. It is written with postValue, so the new value
     * appears only after the main thread runs the post.
     */
    var idDeviceTypeToUpdate = MutableLiveData<Byte>()

    /**
     * Image length as produced by decimalAHexadecimalPad(8), which sendFirmwareMTI reads back in
     * base 16. For example, "000001C2" parses to 450. It is lateinit, so sending blocks before a
     * download has succeeded throws.
     */
    private lateinit var sizeData: String

    val devicesConnectedAdapter = DevicesLinkedAdapter()
    val itemUnlink = MutableLiveData<DevicesLink>()

    var disconnected = MutableLiveData<Boolean>()
    val reconectedNecesary = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()
    val dataFirmwareMtiS = MutableLiveData<RespuestaConsultaFirmwareMTi>()
    val dataMtiS = MutableLiveData<RespuestaConsultaIdentidadMTi>()

    val validationOK = MutableLiveData<Boolean>()

    val lastVersionLib = MutableLiveData<Boolean>()
    val lastVersionFirmware = MutableLiveData<Boolean>()

    val icanConectado = MutableLiveData<Boolean>()
    val itsConectado = MutableLiveData<Boolean>()
    val flowmeterConectado = MutableLiveData<Boolean>()

    val titleHubMTi = MutableLiveData<String>()

    val nameFileUpdating = MutableLiveData<String>()

    val devicesList = MutableLiveData<DevicesLink>()

    val statusDevice = MutableLiveData<Int>()

    val sizeDeviceToUpdate = MutableLiveData<String>()

    val firmwareBasicWorkEnded = MutableLiveData<Boolean>()

    /**
     * True when the stored permission is non-zero. It then selects the "its" file names on the
     * server for firmware and library.
     */
    val specialUpdate = MutableLiveData<Boolean>()
    var permiso: Int

    /**
     * True while a combined update is running. When verify is acknowledged, applyFirm clears it.
     */
    var updateLibAndFirmware = false

    /**
     * Both arrays are lateinit and are filled by downloads. Code that reads one before its
     * download has finished throws UninitializedPropertyAccessException.
     */
    lateinit var firmware:ByteArray
    lateinit var library:ByteArray

    /**
     * Bytes per block. sendFirmwareMTI sends this many bytes until fewer than 200 bytes remain
     * past the offset.
     */
    private val blockSize = 200
    private var crcDeviceToUpdate: String? = null
    /**
     * Progress counter. It is reset to 0 when a library download starts and set to offset+200
     * after each full block is sent.
     */
    var init = MutableLiveData<Int>()
    /**
     * False during the firmware pass of a combined update. updateLibraryMTi sets it to true, so
     * the next verify acknowledgement applies the update instead of fetching the library again.
     */
    var secondLib = false
    private var termotelConnection: TermotelConnection? = null
    private var termotelConnectionListener: TermotelConnectionListener? = null

    /**
     * postValue is used for the initial values. The LiveData objects therefore keep their defaults
     * until the main thread processes the posts.
     */
    init {
        permiso = preferences.permissions
        termotelConnection = app.termotelConected
        reconectedNecesary.postValue(false)
        validationOK.postValue(false)
        init.postValue(0)
        // Unlink taps from the adapter are moved to the main thread, because onSelectedDevice sets
        // itemUnlink.value directly. The subscription ends in onCleared.
        disposables.add(
            devicesConnectedAdapter.itemUnlink
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onSelectedDevice(it)
                })
        initCommands()

        icanConectado.postValue(false)
        itsConectado.postValue(false)
        flowmeterConectado.postValue(false)

        // Any non-zero permission counts as special. Only 0 gives false.
        if (permiso != 0) {
            specialUpdate.postValue(true)
        }else{
            specialUpdate.postValue(false)
        }

    }

    //Se combinan las versiones de firmware y de librerias
    val combinedValues = MediatorLiveData<Pair<Boolean?, Boolean?>>().apply {
        // Each source pairs its new value with the other source's current value. Until both
        // sources have posted, the other half of the pair is null. checkVersionForUpdateFirm also
        // posts a full pair straight to this mediator, which overrides the pair built here.
        addSource(lastVersionFirmware) { aBoolean ->
            value = Pair(aBoolean, lastVersionLib.value)
        }
        addSource(lastVersionLib) { aBoolean ->
            value = Pair(lastVersionFirmware.value, aBoolean)
        }
    }

    /**
     * Called on the main thread by the adapter subscription, so a direct assignment is allowed
     * here.
     */
    private fun onSelectedDevice(device: DevicesLink) {
        logger.d("onSelectedDevice $device")
        itemUnlink.value = device
    }

    /**
     * The listener must be registered before the two queries go out, or their replies would reach
     * no handler of this ViewModel.
     */
    private fun initCommands() {
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(PeticionConsultaFirmwareMTi())
        app.termotelConected?.send(PeticionConsultaIdentidadMTi())
    }

    /**
     * Sends two queries, one for linked devices and one for third-party linked devices. Replies of
     * both kinds go through setDeviceListLinked and checkDeviceInList.
     */
    fun updateListDevices() {
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(PeticionConsultaDispositivosEnlazados(0))
        app.termotelConected?.send(PeticionConsultaDispositivosTercerosEnlazados(0))
    }

    /**
     * Uses action 0x01 with the stored last-device serial parsed as a Long, so a non-numeric value
     * throws NumberFormatException. The adapter list and devicesList are cleared so that observers
     * start empty before replies fill the list again.
     */
    private fun sendRequestLinkedFlowMeters() {
        val serialNasPort:Long = (LocalPreferences.LAST_DEVICE_CONNECTED).toLong()
        val action: Byte = (0x00).toByte()
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(PeticionEnlazarDispositivosTerceros(0x01, action, serialNasPort))
        flowmeterConectado.postValue(false)
        devicesConnectedAdapter.removeList()
        devicesList.postValue(null)
    }

    fun linkedDevicesFlowmeters() {
        sendRequestLinkedFlowMeters()
    }

    /**
     * Sends action 0x02 with the type parsed as a Byte and the serial parsed as an Int. Text
     * outside those ranges throws before anything is sent. All three connection flags are reset
     * along with the list.
     */
    fun unLinkedDevicesMTI(typeDevice: String,serialNumber: String) {
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(PeticionEnlazarDispositivos(0x02, typeDevice.toByte(), serialNumber.toInt()))
        devicesConnectedAdapter.removeList()

        icanConectado.postValue(false)
        itsConectado.postValue(false)
        flowmeterConectado.postValue(false)
        devicesList.postValue(null)

    }

    /**
     * Same request as the link call, but with action 0x02 and the serial given by the caller. For
     * example, "0123" is parsed as 123.
     */
    fun unLinkedDevicesFlowmeters(serialNumber: String) {
        val serialNasPort:Long = (serialNumber).toLong()
        val action: Byte = ("00").toByte()
        termotelConnection!!.addListener(createTermotelConnectionListener())
        app.termotelConected?.send(PeticionEnlazarDispositivosTerceros(0x02, action,serialNasPort))
        flowmeterConectado.postValue(false)
        devicesConnectedAdapter.removeList()
        devicesList.postValue(null)
    }

    private fun removeConnectionListener() {
        termotelConnection!!.removeListener(termotelConnectionListener)
    }

    /**
     * Stops the unlink subscription and detaches the listener, so replies that arrive later do not
     * post to a ViewModel that has been cleared.
     */
    override fun onCleared() {
        disposables.clear()
        removeConnectionListener()
        super.onCleared()
    }

    /**
     * Removes the previous listener before building a new one. As a result, at most one listener
     * from this ViewModel stays registered through these calls, and the newest one is returned for
     * addListener.
     */
    private fun createTermotelConnectionListener(): TermotelConnectionListener {
        removeConnectionListener()
        termotelConnectionListener = object : TermotelConnectionListener {
            override fun onConnected() {}

            // Each response type is checked with its own if, not with else-if. The handlers for
            // separate types run independently.
            override fun onRespuestaRecibida(respuesta: Trama) {
                if (respuesta is RespuestaConsultaIdentidadMTi) { dataMtiS.postValue(respuesta) }

                if (respuesta is RespuestaConsultaFirmwareMTi) {
                    dataFirmwareMtiS.postValue(respuesta)

                    // The value 0x01 in either status field leads to a validate request, and 0x02
                    // in either field leads to a reset. The application field and the library
                    // field are tested together.
                    if(respuesta.estadoActualizacionAplicacion == 0x01.toByte() || respuesta.estadoActualizacionLibreria == 0x01.toByte()){
                        app.termotelConected?.let { validateUpdate(it) }
                    }else if(respuesta.estadoActualizacionAplicacion == 0x02.toByte() || respuesta.estadoActualizacionLibreria == 0x02.toByte()){
                        resetDevice()
                    }
                }

                // Linked and third-party replies take the same path. New entries are merged into
                // the adapter, then the stored last device is looked for.
                if(respuesta is RespuestaConsultaDispositivosEnlazados){
                    val list = respuesta.listadoDispositivos
                    setDeviceListLinked(list)
                    checkDeviceInList(list)
                }

                if(respuesta is RespuestaConsultaDispositivosTercerosEnlazados){
                    val list = respuesta.listadoDispositivos
                    setDeviceListLinked(list)
                    checkDeviceInList(list)
                }

                //Al recibir el bloque que se anexara al final del fichero que se envio, volvemos a enviar el bloque siguiente...
                if(respuesta is RespuestaBloqueRecibidoMTi){
                    when {
                        idDeviceTypeToUpdate.value == 0.toByte() -> {
                            sendFirmwareMTI(respuesta.offset,firmware)
                        }
                        else -> {
                            sendFirmwareMTI(respuesta.offset,library)
                        }
                    }
                }

                if(respuesta is ACK) { }

                // Acknowledged commands are matched by comparing respuestaComando with the comando
                // of a newly built request of each kind.
                if(respuesta is ACK_MTi) {
                    // The define acknowledgement starts the transfer at offset 0. After that,
                    // block replies supply each next offset.
                    if(respuesta.respuestaComando == PeticionDefinirTelecargaMTi().comando){
                        when {
                            idDeviceTypeToUpdate.value == 0.toByte() ->
                                sendFirmwareMTI(0x00000000, firmware)
                            else ->
                                sendFirmwareMTI(0x00000000, library)
                        }
                    }

                    // Acknowledgements for command codes 87 and 93 trigger a new query of the
                    // linked-device lists.
                    if(respuesta.respuestaComando == 87.toByte() || respuesta.respuestaComando == 93.toByte()){
                        updateListDevices()
                    }

                    //Para proceder con el envio del archivo se debe de verificar el archivo....
                    if(respuesta.respuestaComando == PeticionVerificarFicheroTelecargaMTi().comando){
                        // In a combined update, the first verify acknowledgement starts the
                        // library download and the second one applies both images. Without a
                        // combined update, apply follows at once.
                        if(updateLibAndFirmware){
                            if(secondLib){
                                app.termotelConected?.let { applyFirm(it) }
                            }else{
                                updateLibraryMTi(mContext,specialUpdate.value!!)
                            }
                        }else{
                            app.termotelConected?.let { applyFirm(it) }
                        }
                    }

                    // After apply, validate is requested and reconnection is flagged. Five seconds
                    // later on the main thread, firmwareBasicWorkEnded is reset and the firmware
                    // is queried again, which can loop back into the status checks above.
                    if (respuesta.respuestaComando == PeticionAplicarTelecargaMTi().comando) {
                        app.termotelConected?.let {
                            validateUpdate(it)
                            reconectedNecesary.postValue(true)
                            Handler(Looper.getMainLooper()).postDelayed({
                                firmwareBasicWorkEnded.postValue(false)
                                it.send(PeticionConsultaFirmwareMTi())
                            }, 5000)
                        }
                    }

                    if (respuesta.respuestaComando == PeticionValidarTelecargaMTi().comando) {
                        validationOK.postValue(true)
                    }
                }

                if(respuesta is NACK) {}

                // Error code 12 on command 0x31 takes exactly the same path as a verify
                // acknowledgement, so the update continues.
                if(respuesta is NACK_MTi){
                    if(respuesta.codigoError.toInt() == 12 && respuesta.respuestaComando.toInt() == 0x31){
                        if(updateLibAndFirmware){
                            if(secondLib){
                                app.termotelConected?.let { applyFirm(it) }
                            }else{
                                updateLibraryMTi(mContext,specialUpdate.value!!)
                            }
                        }else{
                            app.termotelConected?.let { applyFirm(it) }
                        }
                    }
                }
            }

            // Timeouts map to -102, connection errors to -100 and disconnects to -101. manageError
            // detaches the listener in each of these cases.
            override fun onPeticionTimeout(peticion: Trama) {
                manageError(-102)
            }

            override fun onConnectingError(termotelConnection: TermotelConnection) {
                manageError(-100)
            }

            override fun onDisconnected(termotelConnection: TermotelConnection) {
                manageError(-101)
            }
        }
        return termotelConnectionListener!!
    }

    /**
     * Picks what to apply from combinedValues. Pair(true, true) applies both images with type
     * 0xFF. Pair(true, false) or Pair(true, null) applies only the firmware, and any pair whose
     * first value is not true applies only the library. In both single cases the type comes from
     * idDeviceTypeToUpdate.
     */
    internal fun applyFirm(termotelConected: TermotelConnection){
        updateLibAndFirmware = false
        termotelConnection!!.addListener(createTermotelConnectionListener())
        if(combinedValues.value?.first == true) {
            if (combinedValues.value?.second == true) {
                try {
                    termotelConected.send(
                        PeticionAplicarTelecargaMTi(
                            0xFF.toByte(),
                            firmware,
                            library
                        )
                    )
                }catch (t: Throwable){
                    // Any throw here, including an unset library property, fetches the library and
                    // then applies both. That fetch uses the file set chosen by the permission.
                    forzeGetLibrary(permiso != 0,termotelConected)
                }
            } else { //Actualizo unicamente Firmware...
                // idDeviceTypeToUpdate.value!! requires that a download has already posted a type.
                termotelConected.send(
                    PeticionAplicarTelecargaMTi(
                        idDeviceTypeToUpdate.value!!,
                        firmware
                    )
                )
            }
        } else { //Actualizo unicamente Libreria
            termotelConected.send(PeticionAplicarTelecargaMTi(
                idDeviceTypeToUpdate.value!!,
                library
            ))
        }
    }

    /**
     * secondLib is set before the download starts, so the verify acknowledgement that follows this
     * library transfer applies the update instead of starting the library again.
     */
    fun updateLibraryMTi(context: Context, isIcan:Boolean){
        secondLib = true
        when {
            isIcan -> {
                updateLibrary(context, true)
            }
            else -> {
                updateLibrary(context, false)
            }
        }
    }

    /**
     * The server list is read on the calling thread, and [0] throws if the list is empty. The
     * binary is fetched on Dispatchers.IO in GlobalScope, so the fetch is not cancelled with the
     * ViewModel. A response that is not ok, or that has null data, ends silently.
     */
    fun updateLibrary(context: Context, isIcan:Boolean){
        init.postValue(0)
        val firmwareAtServer: FirmwareAtServer = when {
            isIcan -> {
                restRequester.getSpecificFileAtServer("libproits")[0]
            }
            else -> {
                restRequester.getSpecificFileAtServer("libpro")[0]
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            nameFileUpdating.postValue("Libreria")
            licenseApi = LicenseApi()
            // The license id is the md5 of name and version joined by an underscore. For example,
            // name "libpro" with version "1.2" hashes "libpro_1.2".
            val licenseIdMti = md5(firmwareAtServer.name+"_"+firmwareAtServer.version)

            val licenseResponse = licenseApi.getBinMTi(licenseIdMti)

            logger.d("licenseResponse ok = ${licenseResponse.ok} data = ${licenseResponse.data} message = ${licenseResponse.message}")
            if (licenseResponse.ok) {
                licenseResponse.data?.let {
                    library = it
                    // Device type 1 marks the download as the library, for idDeviceTypeToUpdate
                    // and for the array that receives it.
                    manageFirmwareDownloadSuccess(firmwareAtServer, it, context, 1)
                }
            }
        }
    }

    /**
     * Same fetch as updateLibrary, but the CRC check and the transfer are skipped. Both images go
     * straight into an apply request, so the firmware array must already be set.
     */
    fun forzeGetLibrary(isIcan:Boolean,termotelConected: TermotelConnection){
        val firmwareAtServer: FirmwareAtServer = when {
            isIcan -> {
                restRequester.getSpecificFileAtServer("libproits")[0]
            }
            else -> {
                restRequester.getSpecificFileAtServer("libpro")[0]
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            nameFileUpdating.postValue("Libreria")
            licenseApi = LicenseApi()
            val licenseIdMti = md5(firmwareAtServer.name+"_"+firmwareAtServer.version)

            val licenseResponse = licenseApi.getBinMTi(licenseIdMti)

            logger.d("licenseResponse ok = ${licenseResponse.ok} data = ${licenseResponse.data} message = ${licenseResponse.message}")
            if (licenseResponse.ok) {
                licenseResponse.data?.let {
                    library = it
                    termotelConected.send(PeticionAplicarTelecargaMTi(
                        0xFF.toByte(),
                        firmware,
                        library
                    ))
                    reconectedNecesary.postValue(true)
                }
            }
        }
    }

    /**
     * A CRC mismatch drops the image without any signal. On a match, the image is saved, the size
     * and type are posted, and sizeData and the array are set at once on the IO thread.
     * firmwareBasicWorkEnded is posted last.
     */
    private fun manageFirmwareDownloadSuccess(firmwareAtServer: FirmwareAtServer, inputStream: ByteArray, context: Context, deviceType:Byte) {
        val hasSameCrc = FilesUtils.hasSameCRC(inputStream, firmwareAtServer.crc)
        logger.d("manageFirmwareDownloadSuccess ${firmwareAtServer.name}  hasSameCrc $hasSameCrc crc ${firmwareAtServer.crc} size${inputStream.size}")
        if (hasSameCrc) {
            firmwareManager.saveNewFirmware(inputStream, firmwareAtServer, context)
            val sizeHexa = inputStream.size.decimalAHexadecimalPad(8)
            idDeviceTypeToUpdate.postValue(deviceType)
            sizeDeviceToUpdate.postValue(sizeHexa)
            sizeData = sizeHexa
            // The CRC is kept as a hex string padded to four digits.
            crcDeviceToUpdate = firmwareAtServer.crc.decimalAHexadecimalPad(4)
            when (deviceType) {
                0.toByte() -> {
                    firmware = inputStream
                }
                else -> {
                    library = inputStream
                }
            }
            firmwareBasicWorkEnded.postValue(true)
        }
    }

    /**
     * Every error detaches the listener, but only -101 is reported to observers through
     * statusDevice.
     */
    internal fun manageError(codeError: Int) {
        removeConnectionListener()
        if(codeError == -101)statusDevice.postValue(-101)
    }

    internal fun validateUpdate(termotelConected: TermotelConnection) { termotelConected.send(PeticionValidarTelecargaMTi()) }

    internal fun resetDevice() { app.termotelConected?.send(PeticionResetMTi()) }

    //Metodo que se encarga de transmitir el firmware por tramos...
    internal fun sendFirmwareMTI(offset: Int,file:ByteArray){
        // Example with a 450-byte image: offsets 0 and 200 are below 250 and send full blocks.
        // Offset 400 is not below 250, so it sends the 50-byte tail, and offset 450 then sends
        // verify. An offset equal to size minus 200 also takes the tail branch.
        if(offset < (sizeData.toLong(16).toInt()-blockSize)){
            // The slice starts at the offset that the device asked for, and only its size is sent.
            // The whole file goes with the offset.
            val firmwareTemp = file.copyOfRange(offset, offset+blockSize)
            app.termotelConected?.send(
                PeticionEnviarBloqueTelecargaMTi(
                    idDeviceTypeToUpdate.value!!,
                    file,
                    offset,
                    firmwareTemp.size
                )
            )
            // Progress is posted only for full blocks, never for the tail.
            init.postValue(offset+blockSize)
        }else{
            if((sizeData.toLong(16)-offset).toInt() == 0){
                app.termotelConected?.send(
                    PeticionVerificarFicheroTelecargaMTi(
                        idDeviceTypeToUpdate.value!!,
                        file
                    )
                )
            }else{
                // The tail runs from the offset to the end of the image. For a 400-byte image,
                // offset 200 sends 200 bytes here, and offset 400 then sends verify.
                val firmwareTemp = file.copyOfRange(offset, (sizeData.toLong(16).toInt()))
                app.termotelConected?.send(
                    PeticionEnviarBloqueTelecargaMTi(
                        idDeviceTypeToUpdate.value!!,
                        file,
                        offset,
                        firmwareTemp.size
                    )
                )
            }
        }
    }

    /**
     * Starts a combined update by downloading the firmware first. The file set is chosen by
     * specialUpdate, and the library pass follows only when verify is acknowledged.
     */
    fun updateLibAndFirmware(context: Context) {
        updateLibAndFirmware = true
        secondLib = false
        mContext = context
        when {
            specialUpdate.value == true -> {
                updateFirmware(context, true)
            }
            else -> {
                updateFirmware(context, false)
            }
        }
    }

    /**
     * Same download flow as updateLibrary, but with the "mtipro" files and device type 0, so the
     * image lands in firmware.
     */
    fun updateFirmware(context: Context, isIcan:Boolean){
        val firmwareAtServer: FirmwareAtServer = when {
            isIcan -> {
                restRequester.getSpecificFileAtServer("mtiproits")[0]
            }
            else -> {
                restRequester.getSpecificFileAtServer("mtipro")[0]
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            nameFileUpdating.postValue("Firmware")
            licenseApi = LicenseApi()
            val licenseIdMti = md5(firmwareAtServer.name+"_"+firmwareAtServer.version)

            val licenseResponse = licenseApi.getBinMTi(licenseIdMti)

            logger.d("licenseResponse ok = ${licenseResponse.ok} data = ${licenseResponse.data} message = ${licenseResponse.message}")
            if (licenseResponse.ok) {
                licenseResponse.data?.let {
                    firmware = it
                    manageFirmwareDownloadSuccess(firmwareAtServer, it, context, 0)
                }
            }
        }
    }

    /**
     * A device counts as a duplicate when an adapter entry has the same typeDevices and idDevice.
     * Each new device is posted on its own, and because LiveData merges quick posts, observers may
     * see only the last one.
     */
    internal fun setDeviceListLinked(deviceList: ArrayList<DevicesLink>) {
        for(devicesList: DevicesLink in deviceList){
            var flag = false
            for (devicesAdapter: DevicesLink in devicesConnectedAdapter.devices){
                if(devicesAdapter.typeDevices == devicesList.typeDevices && devicesAdapter.idDevice == devicesList.idDevice)
                    flag = true
            }
            if(!flag){
                devicesConnectedAdapter.devices.add(devicesList)
                devicesList.apply {
                    this@MtiDataScanViewModel.devicesList.postValue(this)
                }
            }
        }
    }

    /**
     * Each version is split on dots, and the first two parts are parsed as separate Doubles. Text
     * with no dot throws IndexOutOfBoundsException. Because the parts are parsed separately,
     * "2.10" counts as minor 10 and so is newer than "2.9". An empty server list gives false. The
     * server lookups run on the calling thread.
     */
    fun checkVersionForUpdateFirm(versionAplicacion: String, versionLibreria: String, specialUpdate: Boolean){
        val arrayListApplication: List<String> = versionAplicacion.split(".")
        val versionMajorApplication = arrayListApplication.get(0).toDouble()
        val versionMinorApplication = arrayListApplication.get(1).toDouble()

        val arrayListLibrary: List<String> = versionLibreria.split(".")
        val versionMajorLibrary = arrayListLibrary.get(0).toDouble()
        val versionMinorLibrary = arrayListLibrary.get(1).toDouble()

        val flagAppVersion:Boolean
        val flagLibVersion:Boolean

        if(specialUpdate){
            //Version Firm
            val listUtlMtiProits: List<FirmwareAtServer> = restRequester.getSpecificFileAtServer("mtiproits")
            //Version Lib
            val listUltLibProits: List<FirmwareAtServer> = restRequester.getSpecificFileAtServer("libproits")


            if(listUtlMtiProits.isNotEmpty()){
                val listApplication = listUtlMtiProits[0].version!!.split(".")
                val serverMajorApplication = listApplication[0].toDouble()
                val serverMinorApplication = listApplication[1].toDouble()

                // In the special branch, any difference in the minor application version sets the
                // flag. For example, device "2.7" against server "2.5" gives true, while the
                // library comparison uses less-than.
                flagAppVersion = versionMajorApplication < serverMajorApplication ||
                        versionMajorApplication == serverMajorApplication && versionMinorApplication != serverMinorApplication
            }else{
                flagAppVersion = false
            }

            if(listUltLibProits.isNotEmpty()){
                val listLibrary = listUltLibProits[0].version!!.split(".")
                val serverMajorLibrary = listLibrary[0].toDouble()
                val serverMinorLibrary = listLibrary[1].toDouble()

                flagLibVersion = versionMajorLibrary < serverMajorLibrary ||
                        versionMajorLibrary == serverMajorLibrary && versionMinorLibrary < serverMinorLibrary

            }else{
                flagLibVersion = false
            }

            this@MtiDataScanViewModel.combinedValues.apply {
                this.postValue(Pair(flagAppVersion,flagLibVersion))
            }

        }else{
            //Version Firm
            val listUtlMtiPro: List<FirmwareAtServer> = restRequester.getSpecificFileAtServer("mtipro")
            //Version Lib
            val listUltLibPro: List<FirmwareAtServer> = restRequester.getSpecificFileAtServer("libpro")

            if(listUtlMtiPro.isNotEmpty()){
                val listApplication = listUtlMtiPro[0].version!!.split(".")
                val serverMajorApplication = listApplication[0].toDouble()
                val serverMinorApplication = listApplication[1].toDouble()

                // With device "2.3" and server "2.5", the majors are equal and 3 < 5, so the flag
                // is true. With device "1.9" and server "2.0", the major alone decides.
                flagAppVersion = versionMajorApplication < serverMajorApplication ||
                        versionMajorApplication == serverMajorApplication && versionMinorApplication < serverMinorApplication
            }else{
                flagAppVersion = false
            }

            if(listUltLibPro.isNotEmpty()){
                val listLibrary = listUltLibPro[0].version!!.split(".")
                val serverMajorLibrary = listLibrary[0].toDouble()
                val serverMinorLibrary = listLibrary[1].toDouble()

                flagLibVersion = versionMajorLibrary < serverMajorLibrary ||
                        versionMajorLibrary == serverMajorLibrary && versionMinorLibrary < serverMinorLibrary
            }else{
                flagLibVersion = false
            }

            this@MtiDataScanViewModel.combinedValues.apply {
                this.postValue(Pair(flagAppVersion,flagLibVersion))
            }
        }
    }

    /**
     * A value of 0 defines a firmware transfer of type 0, and any other value defines a library
     * transfer of type 1. The acknowledgement of this define starts sending blocks.
     */
    fun updateFirmCommand(value: Byte) {
        termotelConnection!!.addListener(createTermotelConnectionListener())
        when {
            value == 0.toByte() ->
                app.termotelConected?.send(
                    PeticionDefinirTelecargaMTi(0, firmware)
                )
            else ->
                app.termotelConected?.send(
                    PeticionDefinirTelecargaMTi(1, library)
                )
        }
    }

    /**
     * Works out the expected type label from the stored connection flags. The flowmeter flag takes
     * precedence over ITS, and ITS over ICAN. One leading '0' is removed from the stored serial
     * and written back, so "0123" becomes "123" before the comparison. A match posts true for each
     * flag that is set.
     */
    internal fun checkDeviceInList(deviceList: ArrayList<DevicesLink>) {
        val lastConnectedICAN = if (LocalPreferences.ICAN_CONECTED) getDeviceType(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED) else ""
        val lastConnectedITS = if (LocalPreferences.ITS_CONECTED) getDeviceType(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED) else lastConnectedICAN
        val lastDeviceFlow = if (LocalPreferences.FLOWMETERS_CONECTED) {
            val deviceTypeThird = getDeviceTypeThird(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED)
            if (LocalPreferences.LAST_DEVICE_CONNECTED[0] == '0') {
                LocalPreferences.LAST_DEVICE_CONNECTED = LocalPreferences.LAST_DEVICE_CONNECTED.replaceFirst("0", "")
            }
            deviceTypeThird
        }else lastConnectedITS
        for(devicesList:DevicesLink in deviceList){
            if(devicesList.idDevice == LocalPreferences.LAST_DEVICE_CONNECTED && lastDeviceFlow == devicesList.typeDevices){
                if (LocalPreferences.ICAN_CONECTED) icanConectado.postValue(true)

                if (LocalPreferences.FLOWMETERS_CONECTED) flowmeterConectado.postValue(true)

                if (LocalPreferences.ITS_CONECTED) itsConectado.postValue(true)
            }
        }
    }

    /**
     * Parses the stored type as a Byte and compares it with each DevicesTypeHex number in turn.
     * The first match gives the localized label, and no match gives an empty string. Text that is
     * not numeric throws NumberFormatException.
     */
    fun getDeviceType(device: String) : String {
        return when {
            device.toByte() == DevicesTypeHex.TYPE_MTIS.num.toByte() -> app.getString(R.string.mti)
            device.toByte() == DevicesTypeHex.TYPE_TERMOTEL.num.toByte() -> app.getString(R.string.termotel)
            device.toByte() == DevicesTypeHex.TYPE_ST0.num.toByte() -> app.getString(R.string.sonda)
            device.toByte() == DevicesTypeHex.TYPE_MODEM.num.toByte() -> app.getString(R.string.modem)
            device.toByte() == DevicesTypeHex.TYPE_GPS.num.toByte() -> app.getString(R.string.gps)
            device.toByte() == DevicesTypeHex.TYPE_BLUETOOTH.num.toByte() -> app.getString(R.string.bluetooth)
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_HUB.num.toByte() -> app.getString(R.string.wireless_hub)
            device.toByte() == DevicesTypeHex.TYPE_COOLER.num.toByte() -> app.getString(R.string.frigo)
            device.toByte() == DevicesTypeHex.TYPE_EXPANDER.num.toByte() -> app.getString(R.string.expansor)
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_PROBE.num.toByte() -> app.getString(R.string.sonda_inalambrica)
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_HUB_SPI.num.toByte() -> app.getString(R.string.sonda_inalambrica)
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_DOOR_SENSOR.num.toByte() -> app.getString(R.string.sensor_puerta)
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_CAN_BRIDGE.num.toByte() -> app.getString(R.string.ican)
            device.toByte() == DevicesTypeHex.TYPE_ION.num.toByte() -> app.getString(R.string.ion)
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_ION_HUB.num.toByte() -> app.getString(R.string.ion_hub)
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_PROBE_HUB.num.toByte() -> app.getString(R.string.probe_hub)
            else -> ""
        }
    }

    /**
     * Only the flowmeter type has a label. Every other type gives an empty string, which then
     * never matches a reported device type in checkDeviceInList.
     */
    fun getDeviceTypeThird(device: String) : String {
        return when {
            device.toByte() == DevicesTypeThirdHex.TYPE_CAUDALIMETRO.num.toByte() -> "Caudalimetro" // the label that the libraries give
            else -> ""
        }
    }

}
