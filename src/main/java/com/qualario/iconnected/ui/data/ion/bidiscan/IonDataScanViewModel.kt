/*
 * Drives one iON over BLE for a device screen. The constructor subscribes to the connection's
 * state and frame streams, then sends a batch of queries; their replies fill LiveData fields and a
 * linked-device adapter. Link and unlink calls build hex payloads from LocalPreferences and clear
 * the adapter until the next table replies rebuild it. A firmware update needs
 * updateFirmwareFilesIfNecessary to finish, shown by firmwareBasicWorkEnded turning true, before
 * updateFirm, because that run fills the lateinit image, size and CRC fields. After that, acks
 * from the iON step the transfer block by block through validate and apply.
 */
package com.qualario.iconnected.ui.data.ion.bidiscan

import android.content.Context
import android.os.Handler

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.handler.BLEConnectionION
import com.qualario.iconnected.handler.BLEConnectionState
import com.qualario.iconnected.model.ican.firmware.FirmwareManager
import com.qualario.iconnected.model.its.ClockHandler
import com.qualario.iconnected.repository.RestRequester
import com.qualario.iconnected.repository.firebase.model.FirmwareAtServer
import com.qualario.iconnected.ui.data.ion.devicelistIon.DevicesLinkedAdapterIon
import com.qualario.iconnected.utils.FilesUtils
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.md5
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.LicenseApi
import com.qualario.itslib.decimalAHexadecimal
import com.qualario.itslib.decimalAHexadecimalPad
import com.qualario.itslib.hexToByteArray
import com.qualario.itslib.mdt3.request.ion.ActualPositionRequest
import com.qualario.itslib.mdt3.request.ion.ConfigRequest
import com.qualario.itslib.mdt3.request.ion.DownloadApplyRequest
import com.qualario.itslib.mdt3.request.ion.DownloadDefineRequest
import com.qualario.itslib.mdt3.request.ion.DownloadSendRequest
import com.qualario.itslib.mdt3.request.ion.DownloadValidateRequest
import com.qualario.itslib.mdt3.request.ion.FirmwareVersionRequest
import com.qualario.itslib.mdt3.request.ion.IonRequest
import com.qualario.itslib.mdt3.request.ion.IpPublicRequest
import com.qualario.itslib.mdt3.request.ion.LinkIonThirdDeviceRequest
import com.qualario.itslib.mdt3.request.ion.LinkNewDeviceRequestIon
import com.qualario.itslib.mdt3.request.ion.LinkedDevicesRequestIon
import com.qualario.itslib.mdt3.request.ion.LinkedIonDevicesThirdRequest
import com.qualario.itslib.mdt3.request.ion.UnlinkIonDeviceRequest
import com.qualario.itslib.mdt3.request.ion.UnlinkIonThirdDeviceRequest
import com.qualario.itslib.mdt3.request.ion.ValidateUpdateAndCheckRequest
import com.qualario.itslib.mdt3.response.DevicesTypeHex
import com.qualario.itslib.mdt3.response.DevicesTypeThirdHex
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.mdt3.response.ion.AckResponseIon
import com.qualario.itslib.mdt3.response.ion.ActualPositionResponse
import com.qualario.itslib.mdt3.response.ion.ConfigVersionResponse
import com.qualario.itslib.mdt3.response.ion.FirmwareVersionResponse
import com.qualario.itslib.mdt3.response.ion.IpPublicResponse
import com.qualario.itslib.mdt3.response.ion.LinkedDevicesResponseIon
import com.qualario.itslib.mdt3.response.ion.LinkedDevicesThirdResponseIon
import com.qualario.itslib.mdt3.response.ion.NackResponseIon
import com.qualario.itslib.mdt3.response.ion.DevicesLink

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Koin supplies the logger, app, firmware manager and REST requester lazily on first use.
 * app.bleConnectionIon is read again on each call, so the public link and query calls do nothing
 * while it is null.
 */
class IonDataScanViewModel : ViewModel(), KoinComponent {

    internal  val logger: Logger by inject()
    private val app: App by inject()
    val firmwareManager: FirmwareManager by inject()
    private val restRequester: RestRequester by inject()

    /**
     * Rows shown on screen. setDeviceListLinked keeps it in step with the union of tableLinked and
     * tableThird, and every link or unlink call empties it.
     */
    val devicesConnectedAdapter = DevicesLinkedAdapterIon()
    // The last answer for each of the iON's two tables; the list shows both.
    private var tableLinked = ArrayList<DevicesLink>()
    private var tableThird = ArrayList<DevicesLink>()

    val reconectedRollbackNecesary = MutableLiveData<Boolean>()
    /**
     * Written by onSelectedDevice whenever the adapter emits a row the user picked for unlinking.
     */
    val itemUnlink  =  MutableLiveData<DevicesLink>()

    internal  val clockHandler = ClockHandler()

    /**
     * Backed by clockHandler.date, which each ConfigVersionResponse overwrites with the iON's own
     * clock.
     */
    val clock: LiveData<Date>
        get() = clockHandler.date
    /**
     * This class only ever posts true here, on a Disconnect or ConnectErr state.
     */
    var disconnected = MutableLiveData<Boolean>()
    /**
     * Holds the adapter click stream and both BLE subscriptions; onCleared clears all three.
     */
    private val disposables = CompositeDisposable()

    val nameDeviceION = MutableLiveData<String>()
    val serial = MutableLiveData<Int>()
    val location = MutableLiveData<String>()
    val errorCode = MutableLiveData<String>()
    /**
     * Holds "major.minor" from the last FirmwareVersionResponse. sendRequestLinked parses it and
     * throws while it is still null.
     */
    val firmwareV = MutableLiveData<String>()
    val ipPublica = MutableLiveData<String>()
    val matricula = MutableLiveData<String>()
    /**
     * Set true once an apply request has gone out, either after an ack for command 52 or after the
     * NACK case.
     */
    val reconectedNecesary = MutableLiveData<Boolean>()
    /**
     * Bytes carried by each full DownloadSendRequest; sendFirmIon compares offsets against the
     * image size minus this.
     */
    private val blockSize = 200
    val icanConectado = MutableLiveData<Boolean>()
    val itsConectado = MutableLiveData<Boolean>()
    val flowmeterConectado = MutableLiveData<Boolean>()

    /**
     * True means the server holds newer ion firmware than the device, as decided by
     * checkFirmwareVersion.
     */
    val lastVersion = MutableLiveData<Boolean>()
    val updateNow = MutableLiveData<Boolean>()
    private var licenseApi = LicenseApi()
    /**
     * False while a download and CRC check run, true once the image fields are filled, and false
     * again five seconds after an ack for command 53.
     */
    val firmwareBasicWorkEnded = MutableLiveData<Boolean>()
    /**
     * Next byte offset into firmware. Block copies read it, and an ack for command 50 passes it
     * back to sendFirmIon as the offset.
     */
    var init = MutableLiveData<Int>()
    val sizeDeviceToUpdate = MutableLiveData<String>()
    /**
     * "00" after a good download and "02" five seconds after an ack for command 53. It is passed
     * as the device-type field of the define, send, validate and apply requests.
     */
    internal lateinit var idDeviceTypeToUpdate: String
    /**
     * firmware, sizeData and crcDeviceToUpdate are all set together in
     * manageFirmwareDownloadSuccess. Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firmware: ByteArray
    /**
     * Hex text of the image length; every use parses it back with toLong(16).
     */
    private lateinit var sizeData: String
    private lateinit var crcDeviceToUpdate: String


    /**
     * These two posts run even without a connection. The BLE work below depends on
     * app.bleConnectionIon being set.
     */
    init {
        lastVersion.postValue(false)
        updateNow.postValue(true)
        // Clicks are observed on the main thread so that onSelectedDevice can use the
        // itemUnlink.value setter.
        disposables.add(devicesConnectedAdapter.itemUnlink
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { selectedDevice: DevicesLink ->
                onSelectedDevice(
                    selectedDevice
                )
            })
        // With no connection, no queries go out and the three connection flags are never given a
        // first value.
        app.bleConnectionIon?.let { bleConnection ->
            disposables.add(
                bleConnection.stateSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { connectionState: BLEConnectionState? ->
                            if (connectionState != null) {
                                // Only the two failure states are acted on; every other state
                                // falls through to the empty branch.
                                when (connectionState) {
                                    BLEConnectionState.Disconnect -> {
                                        logger.d("Disconnect")
                                        disconnected.postValue(true)
                                    }
                                    BLEConnectionState.ConnectErr -> {
                                        logger.d("ConnectErr")
                                        disconnected.postValue(true)
                                    }
                                    else -> {
                                    }
                                }
                            }
                        },
                        { e ->
                            logger.d("stateSubject error $e")
                        }
                    )
            )
            // The name is "iON" followed by the id, e.g. id 5 gives "iON5".
            app.deviceIon?.let { device ->
                device.ionDevice?.let { ionDevice ->
                    nameDeviceION.value = "iON${ionDevice.id}"
                }
            }
            // The frame subscription is made before the first batch is sent, so the handler
            // already exists when replies come back.
            app.bleConnectionIon?.let { bleConnection ->
                responseSubscribe(bleConnection)
                sendRequest(bleConnection)
            }
            // All three flags start false. checkDeviceInList turns the matching one true when a
            // table reply lists the last connected device.
            icanConectado.postValue(false)
            itsConectado.postValue(false)
            flowmeterConectado.postValue(false)

        }

    }

    /**
     * Re-sends the whole six-query batch. Every ack also calls this, so the screen refreshes after
     * each acknowledged command.
     */
    fun update() {
        app.bleConnectionIon?.let { bleConnection ->
            sendRequest(bleConnection)
        }
    }

    private fun onSelectedDevice(device: DevicesLink) {
        logger.d("onSelectedDevice $device")
        itemUnlink.value = device
    }

    /**
     * The payload is type (padded to 2 chars) plus id (padded to 6 chars) plus a tail. Firmware
     * before 0.11 gets the tail "FF"; later firmware gets "FF" and twenty zeros. For example,
     * firmwareV "0.10" gives the short form, while "0.11" or "2.3" gives the long form. If
     * firmwareV is null, the elvis throws NullPointerException before anything is sent.
     */
    private fun sendRequestLinked(bleConnection: BLEConnectionION) {
        val idDevice = decimalAHexadecimal(LocalPreferences.LAST_DEVICE_CONNECTED.toInt()).padStart(6, '0')
        val deviceType = decimalAHexadecimal(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED.toInt()).padStart(2, '0')
        val version = firmwareV.value?.split(".")
        val data :String?= when (version?.get(0)?.toInt() ?: throw NullPointerException()){
            0 -> {
                // version[1] needs a dot in firmwareV; the FirmwareVersionResponse handler always
                // writes one.
                if (version[1].toInt() < 11 ){
                    deviceType+idDevice+"FF"
                }else{
                    deviceType+idDevice+"FF00000000000000000000"
                }
            }
            else -> {
                deviceType+idDevice+"FF00000000000000000000"
            }
        }

        data?.let {
            send(
                bleConnection,
                LinkNewDeviceRequestIon(data)
            )
        }

        // The adapter is cleared here, and the next linked-device replies rebuild it.
        devicesConnectedAdapter.removeList()

    }

    /**
     * Unlink sends only type plus id, with no tail. It clears the iCAN and ITS flags and the list,
     * then update() re-queries both tables so the list rebuilds.
     */
    private fun sendUnRequestLinked(bleConnection: BLEConnectionION) {
        val idDevice = decimalAHexadecimal(LocalPreferences.LAST_DEVICE_CONNECTED.toInt()).padStart(6, '0')
        val deviceType = decimalAHexadecimal(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED.toInt()).padStart(2, '0')
        val info = deviceType+idDevice
        send(
            bleConnection,
            UnlinkIonDeviceRequest(info)
        )
        itsConectado.postValue(false)
        icanConectado.postValue(false)
        devicesConnectedAdapter.removeList()
        update()
    }

    /**
     * The flowmeter id is stored as decimal text and turned into lowercase hex. For example,
     * "1234" becomes "4d2", then "0000000004d2", so the payload is "000106" plus those 12 chars,
     * 18 chars in all. A non-numeric id throws NumberFormatException from toLong.
     */
    private fun sendRequestLinkedFlowMeters(bleConnection: BLEConnectionION) {
        val idDevice = LocalPreferences.LAST_DEVICE_CONNECTED.toLong().toString(16)
        val info ="000106"+ idDevice.padStart(12, '0')
        send(
            bleConnection,
            LinkIonThirdDeviceRequest(info)
        )
        devicesConnectedAdapter.removeList()

    }

    /**
     * Uses the same encoding as sendRequestLinkedFlowMeters, but for the given id. Only the
     * flowmeter flag is cleared, and no re-query is sent from here.
     */
    private fun sendUnRequestLinkedFlowmeters(bleConnection: BLEConnectionION, idDeviced: String) {
        val idDevice = idDeviced.toLong().toString(16)
        val info = "000106"+idDevice.padStart(12,'0')
        send(
            bleConnection,
            UnlinkIonThirdDeviceRequest(info)
        )
        flowmeterConectado.postValue(false)
        devicesConnectedAdapter.removeList()
    }

    fun linkedDevices() {
        app.bleConnectionIon?.let { bleConnection ->
            sendRequestLinked(bleConnection)
        }
    }

    fun unLinkedDevices() {
        app.bleConnectionIon?.let { bleConnection ->
            sendUnRequestLinked(bleConnection)
        }
    }

    fun linkedDevicesFlowmeters() {
        app.bleConnectionIon?.let { bleConnection ->
            sendRequestLinkedFlowMeters(bleConnection)
        }
    }

    fun unLinkedDevicesFlowmeters(idDevice: String) {
        app.bleConnectionIon?.let { bleConnection ->
            sendUnRequestLinkedFlowmeters(bleConnection, idDevice)
        }
    }

    /**
     * The six queries go out back to back without waiting. Replies are matched by their type in
     * responseSubscribe, not by their order.
     */
    private fun sendRequest(bleConnection: BLEConnectionION) {
        send(
            bleConnection,
            FirmwareVersionRequest()
        )
        send(
            bleConnection,
            ConfigRequest(hexToByteArray("03FFFF"))
        )
        send(
            bleConnection,
            ActualPositionRequest()
        )
        send(
            bleConnection,
            IpPublicRequest()
        )
        send(
            bleConnection,
            LinkedDevicesRequestIon()
        )
        send(
            bleConnection,
            LinkedIonDevicesThirdRequest()
        )
    }

    /**
     * Every request in this class goes through this one call.
     */
    internal fun send(bleConnection: BLEConnectionION, request: IonRequest) {
        bleConnection.sendIonQuery(request)
    }

    /**
     * Each frame is tested against every response type with as?, so a frame of none of these types
     * is only logged. No observeOn is applied, so the .value writes below depend on frameSubject
     * emitting on the main thread.
     */
    private fun responseSubscribe(bleConnection: BLEConnectionION) {
        logger.d("bleConnectionIon  = ${bleConnection}}")
        disposables.add(
            bleConnection.frameSubject
                .subscribe(
                    { frame40Response: Frame40Response? ->
                        if (frame40Response != null) {
                            logger.d("frame40Response = $frame40Response")
                            (frame40Response as? FirmwareVersionResponse)?.let { response ->
                                logger.d(
                                    "firmware version = ${response.version.toInt()} " +
                                            "Subversion = ${response.subversionApp.toInt()} " +
                                            "CRC Firm =${response.versionBootloader.toInt()} " +
                                            "CRC Params =${response.stateUpdateBootloader.toInt()}  " +
                                            "Dispositivo = ${response.deviceType.toInt()} " +
                                            "Serial = ${response.frame40.source} " +
                                            "Data = ${response.versionApp.toInt()}}"
                                )
                                serial.value = response.frame40.source
                                // For example, version 0 and subversionApp 10 give "0.10", which
                                // makes sendRequestLinked pick the short payload.
                                val version = "${response.version.toInt()}.${response.subversionApp.toInt()}"
                                firmwareV.value = version
                            }
                            (frame40Response as? LinkedDevicesResponseIon)?.let { response ->
                                logger.d(
                                    "Num de dispositivos conectados = ${response.numDevices.toInt()} " +
                                            "| Link Device version = ${response.listDevices} }"
                                )
                                // Only this table is replaced. The list is rebuilt from both
                                // tables, so a reply for one table keeps the other table's rows.
                                tableLinked = response.listDevices
                                setDeviceListLinked(ArrayList(tableLinked + tableThird))
                                // Connection flags are checked against the table just received
                                // only.
                                checkDeviceInList(response.listDevices)
                            }
                            (frame40Response as? LinkedDevicesThirdResponseIon)?.let { response ->
                                logger.d(
                                    "Num de dispositivos conectados = ${response.numDevices.toInt()} " +
                                            "| Link Device version = ${response.listDevices} }"
                                )
                                tableThird = response.listDevices
                                setDeviceListLinked(ArrayList(tableLinked + tableThird))
                                checkDeviceInList(response.listDevices)
                            }
                            (frame40Response as? ConfigVersionResponse)?.let { response ->
                                matricula.value =
                                    if (response.matricula == null){
                                        "-"
                                    }else{
                                        response.matricula?.toString(Charsets.UTF_8)
                                    }
                                // The !! cannot fire here, since seconds2kToDate always returns
                                // calendar.time.
                                clockHandler.date.value =
                                    seconds2kToDate(response.year, response.month, response.day, response.hour, response.minutes, response.second)!!

                            }
                            (frame40Response as? AckResponseIon)?.let { response ->
                                when (response.requestCmd) {
                                    // Acks are dispatched on the command they answer. Commands not
                                    // listed here only trigger the update() call below.
                                    49.toByte() -> {
                                        // Set at once (frames arrive on the main thread): the first
                                        // block reads it right away.
                                        init.value = 0
                                        sendFirmIon(bleConnection, 0)
                                    }
                                    // Each block the iON has taken asks for the next one.
                                    50.toByte() -> sendFirmIon(bleConnection, init.value!!)
                                    // An ack for command 52 sends the apply request and flags that
                                    // the app must reconnect.
                                    52.toByte() -> {
                                        applyFirmware(bleConnection)
                                        reconectedNecesary.value = true
                                    }
                                    // Validation goes out at once. Handler() binds to the current
                                    // thread's Looper, and after 5000 ms the type switches to "02"
                                    // and the firmware version is asked for again.
                                    53.toByte() -> {
                                        validateUpdate(bleConnection)
                                        Handler().postDelayed({
                                            idDeviceTypeToUpdate = "02"
                                            firmwareBasicWorkEnded.postValue(false)
                                            send(bleConnection, FirmwareVersionRequest())
                                        }, 5000)
                                    }
                                }
                                // Runs after every ack, block acks included, so each block sent
                                // also triggers a full query batch.
                                update()
                            }
                            (frame40Response as? NackResponseIon)?.let { response ->
                                if (response.errorCode == 12.toByte() && response.requestCmd == 49.toByte()){
                                    applyFirmware(bleConnection)
                                    reconectedNecesary.value = true
                                }
                            }
                            (frame40Response as? ActualPositionResponse)?.let { response ->
                                logger.d("Position version = $response  }")
                            }
                            (frame40Response as? IpPublicResponse)?.let { response ->
                                logger.d("Online Notificacion = ${response.ipPublica}; ")
                                ipPublica.value = response.ipPublica
                            }
                        }
                    },
                    { e ->
                        logger.d("frameSubject error $e")
                    }
                )
        )
    }

    /**
     * Sends "02" through decimalAHexadecimalPad at width 2, whatever idDeviceTypeToUpdate
     * currently holds.
     */
    internal fun validateUpdate(bleConnection: BLEConnectionION) {
        send(
            bleConnection,
            ValidateUpdateAndCheckRequest(decimalAHexadecimalPad("02",2))
        )
    }

    /**
     * Requires app.deviceIon and its ionDevice (the !! throws otherwise), plus all the download
     * fields.
     */
    internal fun applyFirmware(bleConnection: BLEConnectionION) {
        // The apply names this iON itself; LAST_DEVICE_* hold the device handed over for linking.
        val ionDevice = app.deviceIon!!.ionDevice!!
        val pidTypeDevice = decimalAHexadecimalPad(ionDevice.type.toInt(), 2)
        val pid = decimalAHexadecimalPad(ionDevice.id, 6)
        val deviceType= decimalAHexadecimalPad(idDeviceTypeToUpdate, 2)
        // sizeData and crcDeviceToUpdate are parsed as hex to Int, then passed back through
        // decimalAHexadecimalPad at widths 8 and 4.
        val size = decimalAHexadecimalPad(sizeData.toLong(16).toInt(),8)
        val crc =  decimalAHexadecimalPad(crcDeviceToUpdate.toLong(16).toInt(), 4)
        send(
            bleConnection,
            DownloadApplyRequest(pidTypeDevice, pid, deviceType, size, crc)
        )
    }

    /**
     * Worked through an image whose sizeData parses to 450. Offset 0 is below 250, so bytes 0–200
     * are sent and init becomes 200. Offset 200 sends bytes 200–400 and init becomes 400. Offset
     * 400 leaves 50 bytes, which go out as a short tail, and init becomes 450. Offset 450 leaves
     * nothing, so the validate request is sent.
     */
    internal fun sendFirmIon(bleConnection: BLEConnectionION, offset: Int) {
        if (offset < sizeData.toLong(16) - blockSize) {
            // The bytes come from init.value, while the offset label comes from the parameter.
            // Both ack paths pass init.value, so the two agree.
            val block = firmware.copyOfRange(init.value!!,init.value!! + blockSize)
            val sizeData = decimalAHexadecimalPad(offset,8)
            send (bleConnection,DownloadSendRequest(idDeviceTypeToUpdate,sizeData,block))
            // postValue puts the new offset on the main thread before the next ack for command 50
            // reads it.
            init.postValue(init.value!! + 200)
        } else {

            // Zero bytes left means the whole image was sent. Validation then carries the full
            // length and the CRC, left-padded to 4 chars with zeros.
            if ((sizeData.toLong(16) - offset).toInt() == 0){
                val sizeData = decimalAHexadecimalPad(offset, 8)
                val crc = crcDeviceToUpdate.padStart(4,'0')
                send(bleConnection,DownloadValidateRequest(idDeviceTypeToUpdate,"00000000",sizeData,crc))
            }else{
                // The tail block runs from init to the end and is shorter than blockSize. init
                // jumps to the size, so the next ack leads to validation.
                val block = firmware.copyOfRange(init.value!!, (sizeData.toLong(16).toInt()))
                val dataSent = decimalAHexadecimalPad(offset, 8)
                send(bleConnection,DownloadSendRequest(idDeviceTypeToUpdate,dataSent,block))
                init.postValue(sizeData.toLong(16).toInt())
            }
        }
    }

    internal fun setDeviceListLinked(deviceList: ArrayList<DevicesLink>){

        // Rows that the iON's tables no longer hold leave the list. Then it appends only entries
        // whose type and id pair is not already in the adapter, so repeated responses never
        // duplicate rows.
        devicesConnectedAdapter.devices.removeAll { row -> deviceList.none { it.typeDevices == row.typeDevices && it.idDevice == row.idDevice } }
        devicesConnectedAdapter.notifyDataSetChanged()
        for (device in deviceList){
            var result = false
            // The inner scan stops at the first row matching on both type and id.
            loop@for (device1 in devicesConnectedAdapter.devices){
                if (!result){
                    if (device1.typeDevices == device.typeDevices && device1.idDevice == device.idDevice){
                        result = true
                        break@loop
                    }
                }
                else{
                    break@loop
                }
            }
            if (result){
                print("hola")
            }else{
                // Each append notifies the adapter on its own, so the list redraws once per new
                // row.
                devicesConnectedAdapter.devices.add(device)
                devicesConnectedAdapter.notifyDataSetChanged()
            }
        }


    }

    /**
     * The year byte counts from 2000, and the month is 1-based and moved to Calendar's zero-based
     * index. For example, (24, 3, 15, 10, 30, 0) gives 15 March 2024, 10:30:00. Because the zone
     * is set before calendar.time is computed, the fields are read as UTC.
     */
    internal fun seconds2kToDate(date2:Byte,month:Byte,day:Byte,hour:Byte,minutes:Byte,second:Byte): Date? {
        val calendar = Calendar.getInstance()
        calendar[date2 + 2000, month - 1, day + 0, hour + 0, minutes + 0] = second + 0
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        return calendar.time
    }

    /**
     * Later flags overwrite the label, so with several flags set the flowmeter label wins. Matches
     * compare typeDevices against the label that the libraries give.
     */
    internal fun checkDeviceInList(deviceList: ArrayList<DevicesLink>){
        var device = ""
        if (LocalPreferences.ICAN_CONECTED) {
            device = getDeviceType(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED)
        }
        if (LocalPreferences.ITS_CONECTED) {
            device = getDeviceType(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED)
        }
        if (LocalPreferences.FLOWMETERS_CONECTED){
            device = getDeviceTypeThird(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED)
            // For flowmeters, one leading '0' is removed from the stored id and written back, e.g.
            // "0123" becomes "123". Only one zero is removed per call.
            if (LocalPreferences.LAST_DEVICE_CONNECTED[0] == '0'){
                LocalPreferences.LAST_DEVICE_CONNECTED =  LocalPreferences.LAST_DEVICE_CONNECTED.replaceFirst("0","")
            }
        }


        // A match needs the stored id and the chosen label to both equal the entry's. Then every
        // flag set in LocalPreferences posts true.
        for (devices in deviceList) {
            if (devices.idDevice == LocalPreferences.LAST_DEVICE_CONNECTED &&
                device == devices.typeDevices
            )
            {
                if (LocalPreferences.ICAN_CONECTED){
                    icanConectado.postValue(true)
                }
                if(LocalPreferences.FLOWMETERS_CONECTED){
                    flowmeterConectado.postValue(true)
                }
                if(LocalPreferences.ITS_CONECTED){
                    itsConectado.postValue(true)
                }
            }
        }
    }

    /**
     * device is decimal text parsed with toByte(), so non-numeric text or values outside -128..127
     * throw NumberFormatException. A value that matches no type returns "".
     */
    fun getDeviceType(device: String): String {
        when {
            device.toByte() == DevicesTypeHex.TYPE_MTIS.num.toByte() -> {
                return app.getString(R.string.mti)
            }
            device.toByte() == DevicesTypeHex.TYPE_TERMOTEL.num.toByte() -> {
                return app.getString(R.string.termotel)
            }
            device.toByte() == DevicesTypeHex.TYPE_ST0.num.toByte() -> {
                return app.getString(R.string.sonda)
            }
            device.toByte() == DevicesTypeHex.TYPE_MODEM.num.toByte() -> {
                return app.getString(R.string.modem)
            }
            device.toByte() == DevicesTypeHex.TYPE_GPS.num.toByte() -> {
                return app.getString(R.string.gps)
            }
            device.toByte() == DevicesTypeHex.TYPE_BLUETOOTH.num.toByte() -> {
                return app.getString(R.string.bluetooth)
            }
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_HUB.num.toByte() -> {
                return app.getString(R.string.wireless_hub)
            }
            device.toByte() == DevicesTypeHex.TYPE_COOLER.num.toByte() -> {
                return app.getString(R.string.frigo)
            }
            device.toByte() == DevicesTypeHex.TYPE_EXPANDER.num.toByte() -> {
                return app.getString(R.string.expansor)
            }
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_PROBE.num.toByte() -> {
                return app.getString(R.string.sonda_inalambrica)
            }
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_HUB_SPI.num.toByte() -> {
                return app.getString(R.string.sonda_inalambrica)
            }
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_DOOR_SENSOR.num.toByte() -> {
                return app.getString(R.string.sensor_puerta)
            }
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_CAN_BRIDGE.num.toByte() -> {
        return app.getString(R.string.ican)
            }
            device.toByte() == DevicesTypeHex.TYPE_ION.num.toByte() -> {
                return app.getString(R.string.ion)
            }
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_ION_HUB.num.toByte() -> {
                return app.getString(R.string.ion_hub)
            }
            device.toByte() == DevicesTypeHex.TYPE_WIRELESS_PROBE_HUB.num.toByte() -> {
                return app.getString(R.string.probe_hub)
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Only the flowmeter type is known here; any other number returns "".
     */
    fun getDeviceTypeThird(device: String): String {
        return when {
            device.toByte() == DevicesTypeThirdHex.TYPE_CAUDALIMETRO.num.toByte() -> {
                "Caudalimetro" // the label that the libraries give
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Major numbers are compared first, then minors, as numbers. For example, device "1.9" against
     * server "1.10" compares minors 9 and 10, so lastVersion posts true. When the device is equal
     * or newer, or the server list is empty, nothing is posted. Only the first server entry is
     * used, and both strings need a dot.
     */
    fun checkFirmwareVersion(firmwareVersion: String){
        val firmwareAtServerList = restRequester.getSpecificFileAtServer("ion")
        if (firmwareAtServerList.isNotEmpty()){
            val firmVersion = firmwareVersion.split(".")
            val repoVersion = firmwareAtServerList[0].version!!.split(".")
            val firmMajor = firmVersion[0].toDouble()
            val repoMajor = repoVersion[0].toDouble()
            val firmMinor = firmVersion[1].toDouble()
            val repoMinor = repoVersion[1].toDouble()


            if (firmMajor < repoMajor)
            {
                lastVersion.postValue(true)
            }
            else if (firmMajor == repoMajor)
            {
                if(firmMinor < repoMinor)
                {
                    lastVersion.postValue(true)
                }
            }
        }
    }

    /**
     * The CRC is checked before anything is stored. This runs on the IO coroutine, which is why it
     * uses postValue rather than setting values directly.
     */
    private fun manageFirmwareDownloadSuccess(firmwareAtServer: FirmwareAtServer, inputStream: ByteArray, context: Context) {
        val hasSameCrc = FilesUtils.hasSameCRC(inputStream, firmwareAtServer.crc)
        logger.d("manageFirmwareDownloadSuccess ${firmwareAtServer.name}  hasSameCrc $hasSameCrc crc ${firmwareAtServer.crc} size${inputStream.size}")
        if (hasSameCrc){
            // On a match, the image is saved and all four transfer fields are filled before
            // firmwareBasicWorkEnded turns true.
            firmwareManager.saveNewFirmware(inputStream, firmwareAtServer, context)

            val size = decimalAHexadecimalPad(inputStream.size,8)
            idDeviceTypeToUpdate = "00"
            sizeDeviceToUpdate.postValue(size)
            sizeData = size
            crcDeviceToUpdate = decimalAHexadecimalPad(firmwareAtServer.crc,4)
            firmware = inputStream
            firmwareBasicWorkEnded.postValue(true)

        } else {
            // handle invalid crc
            manageFirmwareDownloadError(firmwareAtServer, "CRC invalid")
        }
    }

    private fun manageFirmwareDownloadError(firmwareAtServer: FirmwareAtServer, error:String) {
        logger.e("manageFirmwareDownloadError $firmwareAtServer $error")
        reportFirmwareError(firmwareAtServer, error)
    }

    /**
     * Only the name "ion" posts the error to errorCode; any other name is only logged.
     */
    private fun reportFirmwareError(firmwareAtServer: FirmwareAtServer, error : String) {
        logger.e("reportFirmwareError $firmwareAtServer $error")
        when(firmwareAtServer.name) {
            "ion" -> { errorCode.postValue(error) }
        }
    }


    /**
     * The server list is read on the calling thread, and [0] throws if it is empty. The license
     * key is the md5 of "name_version", e.g. "ion_1.10". If the response is not ok or carries no
     * data, nothing more is posted, so firmwareBasicWorkEnded stays false.
     */
    fun updateFirmwareFilesIfNecessary(context: IonDataScanActivity) {
        firmwareBasicWorkEnded.postValue(false)
        val firmwareAtServerList = restRequester.getSpecificFileAtServer("ion")
        val firmwareAtServer = firmwareAtServerList[0]
        GlobalScope.launch(Dispatchers.IO) {
            // A fresh LicenseApi replaces the field on every run.
            licenseApi= LicenseApi()
            val licenseResponse = licenseApi.getFirmwareIcan(md5("${firmwareAtServer.name}_${firmwareAtServer.version}"))
            logger.d("licenseResponse ok = ${licenseResponse.ok} data = ${licenseResponse.data} message = ${licenseResponse.message}")
            if (licenseResponse.ok) {
                licenseResponse.data?.let { data ->
                    manageFirmwareDownloadSuccess(firmwareAtServer, data, context)
                }
            }
        }
    }

    /**
     * Starts the transfer with a define request; acks handled in responseSubscribe drive
     * everything after it. Requires the download fields to be set first.
     */
    fun updateFirm() {
        app.bleConnectionIon?.let {
            sendRequestFirm(it)
        }
    }

    private fun sendRequestFirm(it: BLEConnectionION) {
        send(it, DownloadDefineRequest(idDeviceTypeToUpdate,sizeData,crcDeviceToUpdate))
    }

    override fun onCleared() {
        // Clearing ends the click, state and frame subscriptions, so replies are no longer handled
        // once the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

}
