/*
 * Drives the TPMS screen for a connected iCAN device over BLE and pushes new firmware to it in
 * blocks. On creation it saves the connected device's id and type, subscribes to the connection's
 * frame stream, and asks for the firmware version and the online report. Each response type then
 * updates LiveData or sends the next request. A firmware update runs in order:
 * updateFirmwareFilesIfNecessary downloads and CRC-checks the image and fills sizeData,
 * crcDeviceToUpdate and firmware. updateFirm sends the define request, and acks and upload
 * responses then drive sendFirmIcan block by block, followed by validation, apply and a version
 * re-check. Tyre rows come from the shared TPMSModel.dataForEje map, which this class both reads
 * and clears.
 */
package com.qualario.iconnected.ui.data.ican.tpms

import android.content.Context
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BLEConnectionIcan
import com.qualario.iconnected.model.ican.firmware.FirmwareManager
import com.qualario.iconnected.repository.RestRequester
import com.qualario.iconnected.repository.firebase.model.FirmwareAtServer
import com.qualario.iconnected.utils.FilesUtils
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.iconnected.utils.md5
import com.qualario.itslib.LicenseApi
import com.qualario.itslib.decimalAHexadecimalPad
import com.qualario.itslib.mdt3.request.ican.DownloadApplyRequest
import com.qualario.itslib.mdt3.request.ican.DownloadDefineRequest
import com.qualario.itslib.mdt3.request.ican.DownloadSendRequest
import com.qualario.itslib.mdt3.request.ican.DownloadValidateRequest
import com.qualario.itslib.mdt3.request.ican.FirmwareVersionRequest
import com.qualario.itslib.mdt3.request.ican.IcanRequest
import com.qualario.itslib.mdt3.request.ican.ReporteOnlineRequest
import com.qualario.itslib.mdt3.request.ican.ValidateUpdateAndCheckRequest
import com.qualario.itslib.mdt3.request.its.ResetIcanRequest
import com.qualario.itslib.mdt3.response.ican.AckResponseIcan
import com.qualario.itslib.mdt3.response.ican.FirmwareUploadResponseIcan
import com.qualario.itslib.mdt3.response.ican.FirmwareVersionResponseIcan
import com.qualario.itslib.mdt3.response.ican.NackResponseIcan
import com.qualario.itslib.mdt3.response.ican.ReporteOnlineResponseIcan
import com.qualario.itslib.mdt3.response.ican.status.IcanStatusModel
import com.qualario.itslib.mdt3.response.ican.tpms.TPMSModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Koin supplies the logger, App, RestRequester, FirmwareManager and Preferences lazily through
 * inject.
 */
class TPMSViewModel : ViewModel(), KoinComponent {

    private val logger: Logger by inject()
    private val app: App by inject()
    private val restRequester: RestRequester by inject()


    /**
     * Total image size as a hex string. Only manageFirmwareDownloadSuccess sets it, and other code
     * parses it back with toLong(16). Any update step reached before a successful download throws,
     * because this lateinit is still unset.
     */
    private lateinit var sizeData: String
    /**
     * Target type code used in the define, send, validate and apply requests. It is set to "02" on
     * download, on update state 1 and before the post-apply version check.
     */
    internal lateinit var idDeviceTypeToUpdate: String
    /**
     * CRC of the image, as returned by decimalAHexadecimalPad with width 4. Apply parses it as
     * hex, and validation left-pads it to four characters.
     */
    private lateinit var crcDeviceToUpdate: String
    lateinit var firmware  : ByteArray
    private var licenseApi = LicenseApi()
    private var listener: Listener? = null
    /**
     * Bytes per DownloadSendRequest. Every slice taken from firmware is this long except the final
     * partial block.
     */
    private val blockSize = 200
    var num:Int=0

    /**
     * Receives CRC failures for a download named "ican"; it is only called when a listener has
     * been set.
     */
    interface Listener {
        fun onFirmwareBasicError(error: String)
    }


//LiveData
    private val disposables = CompositeDisposable()
    val name = MutableLiveData<String>()
    val titleIcan = MutableLiveData<String>()
    val dataTpms  = MutableLiveData<Boolean>()
    val softdevice= MutableLiveData<String>()
    val bootloader= MutableLiveData<String>()
    val batteryStatus= MutableLiveData<String>()
    val aplicacionVersion = MutableLiveData<String>()
    /**
     * Posted true when the server offers a newer version than the one the device reports, as
     * decided in checkVersionForUpdateFirm.
     */
    val lastVersion= MutableLiveData<Boolean>()
    val reconectedNecesary=MutableLiveData<Boolean>()
    val updateNow= MutableLiveData<Boolean>()
    val reconectedRollbackNecesary= MutableLiveData<Boolean>()
    val online= MutableLiveData<String>()
    val tpmsAdapter = TPMSAdapter()
    val firmwareBasicWorkEnded = MutableLiveData<Boolean>()
    val firmwareManager: FirmwareManager by inject()
    val validationOK= MutableLiveData<Boolean>()
    val special= MutableLiveData<Boolean>()
    val preferences  : Preferences  by inject()
    val sizeDeviceToUpdate = MutableLiveData<String>()
    /**
     * Byte index into firmware where the next block starts. It is reset to 0 on the define ack and
     * advanced by blockSize after each full block.
     */
    var init=MutableLiveData<Int>()


    companion object{
        // Nack error code that, together with the define command 49, makes the transfer skip
        // straight to the apply request.
        const val ERROR_FICHERO_YA_DISPONIBLE = 12.toByte()
    }

    /**
     * Defaults are posted first, so observers see updateNow true and validationOK and lastVersion
     * false before any device response arrives.
     */
    init{
        updateNow.postValue(true)
        validationOK.postValue(false)
        lastVersion.postValue(false)
        // Device id and type are stored as decimal strings in LocalPreferences; applyFirmIcan
        // reads them back to build the apply request.
        app.deviceIcan?.icanDevice?.let { deviceIcan->
            titleIcan.value = deviceIcan.id.toString()
            LocalPreferences.LAST_DEVICE_CONNECTED = deviceIcan.id.toString()
            LocalPreferences.LAST_DEVICE_TYPE_CONNECTED= deviceIcan.type.toString()
            init.postValue(0)
        }
        // Subscribing before sending means the replies to the version and online-report requests
        // reach the handler.
        app.bleConnectionIcan?.let { bleConnection ->
            responseSubscribe(bleConnection)
            sendRequest(bleConnection)
        }

        // special is false only for permissions 0; any other value sets it true.
        if(preferences.permissions == 0) special.postValue(false)
        else special.postValue(true)
    }


    private fun responseSubscribe(bleConnection: BLEConnectionIcan){
        // One handler dispatches on the concrete response type. The if blocks are independent
        // checks, except the online-report if and its else.
        val d = bleConnection.frameSubject.subscribe({ frame40Response ->

            if (frame40Response != null) {
                logger.d("frame40Response = $frame40Response")


                if (frame40Response is FirmwareVersionResponseIcan) {
                    logger.d("firmware version = ${frame40Response.tipeFirm}.${frame40Response.versionLib} }")

                    softdevice.value =frame40Response.versionFirmSoft
                    bootloader.value = frame40Response.versionBootloader.toString()
                    aplicacionVersion.value = frame40Response.versionFirmApp.toString() + "." + frame40Response.subVersionFirmApp.toString()

                    // State "1" sets the target type to "02" and asks the device to validate the
                    // update. State "2" resets the device. Any other state only fills the version
                    // fields.
                    if(frame40Response.stateUpdateApp.toString()=="1") {

                        idDeviceTypeToUpdate = "02"
                        validateUpdate(bleConnection)
                    }

                   else if (frame40Response.stateUpdateApp.toString()=="2"){
                        resetDevice(bleConnection)

                   }

                }

                //Manejo los datos del reporte online entregados por el dispositivo
                if (frame40Response is ReporteOnlineResponseIcan) {

                    logger.d("\nDatos reporte online iCAN: ${ frame40Response.dataTrama.toInt()}")

                    // dataForEje is shared static state filled outside this class. An empty map
                    // hides the tyre list instead of leaving stale rows on screen.
                    val listData = TPMSModel.dataForEje as HashMap<*, *>
                    if (listData.size == 0) {
                        dataTpms.value = false
                        tpmsAdapter.removeList()
                    }
                    else {
                        dataTpms.value = true
                        tpmsAdapter.add(TPMSModel.dataForEje)
                        logger.d("TPMS trama=${  (TPMSModel.dataForEje)}")
                    }

                    batteryStatus.value=( "${IcanStatusModel.socBateria} (${IcanStatusModel.estado})  ")

                }else{
                    TPMSModel.dataForEje.clear()
                    tpmsAdapter.removeList()

                }

                //Verifico si en la actualizacion de Firmware no cometio errores
                if (frame40Response is FirmwareUploadResponseIcan) {
                    // If either error field is -1, only a message is printed and no further block
                    // is sent, so the transfer stops. Otherwise the offset reported by the device
                    // chooses the next block.
                    if (frame40Response.errorTratamiento.toString()=="-1"||frame40Response.errorMemoria.toString()=="-1") { if(frame40Response.errorTratamiento.toString()=="-1") {System.out.print("error")}
                        if(frame40Response.errorMemoria.toString()=="-1") {System.out.print("error2")}

                    }

                    else

                        sendFirmIcan(bleConnection,frame40Response.offset)

                }

                //Según el comando confirmado continúa el proceso de actualización

                if (frame40Response is AckResponseIcan) {

                    // Command 49 is the download define request. Its ack resets the block pointer
                    // and sends the first block at offset 0.
                    if(frame40Response.requestCmd.toString()=="49") { //Respuesta de DowndLoad Define
                            init.postValue(0);
                      sendFirmIcan(bleConnection,0)
                    }


                    // An ack for command 52 moves on to the apply request and flags that the
                    // device must be reconnected.
                    if(frame40Response.requestCmd.toString()=="52"){
                        applyFirmIcan(bleConnection) //En este metodo él envia el comando Apply al iCan
                        reconectedNecesary.value = true   }

                    // An ack for command 34 only flags that a reconnect is needed for the
                    // rollback.
                    if(frame40Response.requestCmd.toString()=="34")
                        reconectedRollbackNecesary.value = true

                    // After the ack for 53 the update is validated. 5000 ms later the target type
                    // is set again and the firmware version is re-read, so the screen shows the
                    // new version.
                    if(frame40Response.requestCmd.toString()=="53")
                    { validateUpdate(bleConnection)
                        Handler().postDelayed({
                            idDeviceTypeToUpdate= "02"
                        firmwareBasicWorkEnded.postValue(false)
                            send(bleConnection, FirmwareVersionRequest())

                        }, 5000)
                    }






                    // The ack for command 54 marks the validation as passed.
                    if(frame40Response.requestCmd.toString()=="54")
                        validationOK.postValue(true)





                }

                if (frame40Response is NackResponseIcan) {

                    // The device answers the define request with this code when it already holds
                    // the file, so the blocks are skipped and apply is sent at once. That path
                    // still needs sizeData and crcDeviceToUpdate to be set.
                    if(frame40Response.errorCode==ERROR_FICHERO_YA_DISPONIBLE&&frame40Response.requestCmd.toInt()==49){
                        applyFirmIcan(bleConnection)
                        reconectedNecesary.value = true
                    }

                }
            }
        },
                { error ->
                    logger.d("frameSubject error $error")
                })
        disposables.add(d)
    }

    /**
     * Sends ResetIcanRequest; it runs when the version response reports update state 2.
     */
    internal fun resetDevice(bleConnection: BLEConnectionIcan)
    { var myrequestReset= ResetIcanRequest()
        send(bleConnection,myrequestReset)
    }

    /**
     * Always validates type "02", whatever idDeviceTypeToUpdate holds.
     */
    internal fun validateUpdate(bleConnection: BLEConnectionIcan)
    {
        var myrequestValidatUpdate= ValidateUpdateAndCheckRequest(decimalAHexadecimalPad("02",2))
        send(bleConnection,myrequestValidatUpdate)
    }

    /**
     * Builds DownloadApplyRequest from the device type and id saved in init, plus the target type.
     * The size and CRC hex strings are converted back to numbers and reformatted with widths 8 and
     * 4.
     */
    internal fun applyFirmIcan(bleConnection: BLEConnectionIcan)
    {

        var ver=decimalAHexadecimalPad(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED,2)
         var id=decimalAHexadecimalPad(LocalPreferences.LAST_DEVICE_CONNECTED,6)
         var typeDeviceToUpdate= decimalAHexadecimalPad(idDeviceTypeToUpdate,2)
         var size= decimalAHexadecimalPad(sizeData.toLong(16).toInt(),8)
         var crc= decimalAHexadecimalPad(crcDeviceToUpdate.toLong(16).toInt(),4)
        var myRequest = DownloadApplyRequest(ver,id,  typeDeviceToUpdate, size, crc)
        send(bleConnection,myRequest)


    }

    /**
     * myOff is the offset the device reports and selects the branch; init.value sets where the
     * slice starts. With a size of 0x1F4 (500), offsets 0 and 200 send full 200-byte blocks, since
     * both are below 300. At offset 400 the remaining 100 bytes go out, and when the device
     * reports 500 the validate request is sent.
     */
    internal fun sendFirmIcan(bleConnection: BLEConnectionIcan,myOff:Int) {

            if (myOff.toLong()<sizeData.toLong(16) - blockSize) { //Si no se ha enviado todo el binario , se envía por paquetes dde la dirección contenida en (init.value) hasta el tamaño máximo del paquete definido en el atributo "blockSize"

                var data = firmware.copyOfRange(init.value!!, (init.value!! + blockSize)) //Tomo la parte del binario a partir de la posición (init.value) hasta el tamaño máximo del paquete
                var off = decimalAHexadecimalPad(myOff,8)
                var myrequest = DownloadSendRequest(idDeviceTypeToUpdate, off, data)
                send(bleConnection,myrequest) // envío el compando de envío de firmware con su data respectiva
                init.postValue(init.value!! + blockSize) //actualizo el puntero del binario al próximo paquete sumándole el tamaño máximo del paquete

            } else

            {
                // An offset equal to the size means every byte was sent. The image is then checked
                // with DownloadValidateRequest, carrying the end offset and the four-character
                // CRC; its second field is fixed at zeros.
                if  ((sizeData.toLong(16) - myOff.toLong()).toInt() == 0)
                { var off = decimalAHexadecimalPad(myOff,8)
                    val crc16 = crcDeviceToUpdate.padStart(4, '0')
                    val myRequestValidacion = DownloadValidateRequest(idDeviceTypeToUpdate, "00000000", off, crc16) //Valido el firmware enviado enviando el pedido y su data respectiva
                    send(bleConnection,myRequestValidacion)  }

                else
                {
                    // The final partial block runs from init.value to the end of the image and
                    // does not advance init.
                    var data = firmware.copyOfRange(init.value!!, sizeData.toLong(16).toInt())
                    var off = decimalAHexadecimalPad(myOff,8)
                    var myrequest = DownloadSendRequest(idDeviceTypeToUpdate, off, data)
                    send(bleConnection,myrequest) // envío el compando de envío de firmware con su data respectiva
                    }



            }



    }
    /**
     * Compares the device's major and minor version numerically with the first "ican" entry on the
     * server. For example, device 3.4 against server 3.10 gives 4.0 < 10.0, so lastVersion becomes
     * true. Both version strings need at least two dot-separated parts. Nothing is posted when the
     * server list is empty or the device is already current.
     */
    fun checkVersionForUpdateFirm(versionFirmSoft:String){

        val firmwaresAtServer  = restRequester.getSpecificFileAtServer("ican")
        if(!firmwaresAtServer.isEmpty()) {

            val currentVersion = versionFirmSoft.split(".")
            val totalVersion = (firmwaresAtServer[0].version!!.split("."))

            val currentMajor = currentVersion[0].toDouble()
            val totalMajor = totalVersion[0].toDouble()
            val currentMinor = currentVersion[1].toDouble()
            val totalMinor = totalVersion[1].toDouble()

           if( currentMajor < totalMajor )
                lastVersion.postValue(true)
            else if(currentMajor == totalMajor && currentMinor < totalMinor)
                    lastVersion.postValue(true)

        }
    }
    /**
     * Takes the first "ican" file from the server, which throws if the list is empty. Its bytes
     * are fetched on the IO dispatcher, keyed by the MD5 of name_version. A failed response, or
     * one without data, leaves firmwareBasicWorkEnded false.
     */
    fun updateFirmwareFilesIfNecessary(context: Context) {
        firmwareBasicWorkEnded.postValue(false)
        val firmwareAtServer = restRequester.getSpecificFileAtServer("ican")[0] as FirmwareAtServer



        GlobalScope.launch(Dispatchers.IO) {

            licenseApi = LicenseApi()
            val licenseResponse = licenseApi.getFirmwareIcan(("${firmwareAtServer.name}_${firmwareAtServer.version}").md5())


            logger.d("licenseResponse ok = ${licenseResponse.ok} data = ${licenseResponse.data} message = ${licenseResponse.message}")


            if (licenseResponse.ok) {
                when {
                    licenseResponse.data != null -> manageFirmwareDownloadSuccess(firmwareAtServer, licenseResponse.data!!,context)

                }




            }

        }
    }
    /**
     * Only a CRC match saves the image and fills the size, CRC, target type and bytes that
     * updateFirm and the transfer need. postValue is used because this runs inside the IO
     * coroutine, off the main thread.
     */
    private fun manageFirmwareDownloadSuccess(   firmwareAtServer: FirmwareAtServer,
                                                 data: ByteArray,
                                                 context: Context
    ) {
        val hasSameCrc = FilesUtils.hasSameCRC(data, firmwareAtServer.crc)
        logger.d("manageFirmwareDownloadSuccess ${firmwareAtServer.name}  hasSameCrc $hasSameCrc crc ${firmwareAtServer.crc} size${data.size}")
        if (hasSameCrc) {
            firmwareManager.saveNewFirmware(data, firmwareAtServer, context)
            var size= decimalAHexadecimalPad(data.size,8)
            idDeviceTypeToUpdate= "02"
            sizeDeviceToUpdate.postValue(size)
            sizeData = size
            crcDeviceToUpdate = decimalAHexadecimalPad(firmwareAtServer.crc,4)
            firmware = data
            firmwareBasicWorkEnded.postValue(true)

        } else
            manageFirmwareDownloadError(firmwareAtServer, "CRC invalid")

    }
    private fun manageFirmwareDownloadError(firmwareAtServer: FirmwareAtServer,error: String) {
        logger.e("manageFirmwareDownloadError $firmwareAtServer $error")
        reportFirmwareError(firmwareAtServer, error)

    }

    /**
     * Only a file named "ican" reaches the listener; any other name is just logged.
     */
    private fun reportFirmwareError(  firmwareAtServer: FirmwareAtServer, error: String) {
        logger.e("reportFirmwareError $firmwareAtServer $error")

        when (firmwareAtServer.name) {
            "ican" -> listener?.onFirmwareBasicError(error)

        }

    }




/**
 * Starts the device side of the transfer with DownloadDefineRequest. Call it only after
 * firmwareBasicWorkEnded turns true, since it reads the lateinit fields.
 */
fun updateFirm()
{
    app.bleConnectionIcan?.let { bleConnection ->
        sendRequestFirm(bleConnection)
    }
}
    /**
     * Both replies are handled in responseSubscribe, which fills the version fields and the tyre
     * list.
     */
    private fun sendRequest(bleConnection: BLEConnectionIcan) {//SENDS FIRMWARE VERSION AND ONLINE REPORT REQUESTS TO iCAN DEVICE

        send(bleConnection, FirmwareVersionRequest())
        send(bleConnection, ReporteOnlineRequest())

    }

    private fun sendRequestFirm(bleConnection: BLEConnectionIcan) {//SENDS DOWNLOAD DEFINE REQUEST TO iCAN DEVICE

        send(bleConnection, DownloadDefineRequest(idDeviceTypeToUpdate, sizeData, crcDeviceToUpdate))

    }



    /**
     * Every request in this class goes through here to the BLE connection.
     */
    internal fun send(bleConnection: BLEConnectionIcan, request: IcanRequest) {
        bleConnection.send(request)
    }


    /**
     * Clears the shared tyre map and the adapter before asking again, so old rows don't stay
     * visible while the new report is pending.
     */
    fun update() {
        num++

        TPMSModel.dataForEje.clear()
        tpmsAdapter.removeList()//BORRA LA LISTA ANTERIOR
        app.bleConnectionIcan?.let { bleConnection ->
            sendRequest(bleConnection)
        }
    }

    /**
     * Disposing stops frameSubject from delivering frames to this cleared instance.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
