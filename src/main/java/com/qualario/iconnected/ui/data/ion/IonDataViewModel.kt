/*
 * Drives the screen for a connected iON device over its BLE link. On creation it listens for
 * unlink clicks from the list adapter and for connection drops, subscribes to the iON's reply
 * frames, then sends a batch of queries. Each reply type updates its own LiveData: firmware, CRCs,
 * plate, clock, public IP, the two linked-device tables and the connected flags. The link and
 * unlink methods build hex identifiers from LocalPreferences and send them. Any ACK re-sends the
 * whole query batch, which is how the list refreshes. Linking an iCAN/ITS needs the firmware reply
 * to have arrived first, because the payload depends on its version.
 */
package com.qualario.iconnected.ui.data.ion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.handler.BLEConnectionION
import com.qualario.iconnected.handler.BLEConnectionState
import com.qualario.iconnected.model.its.ClockHandler
import com.qualario.iconnected.ui.data.ion.devicelistIon.DevicesLinkedAdapterIon
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.decimalAHexadecimal
import com.qualario.itslib.hexToByteArray
import com.qualario.itslib.mdt3.request.ion.ConfigRequest
import com.qualario.itslib.mdt3.request.ion.FirmwareVersionRequest
import com.qualario.itslib.mdt3.request.ion.IonRequest
import com.qualario.itslib.mdt3.request.ion.IpPublicRequest
import com.qualario.itslib.mdt3.request.ion.LinkIonThirdDeviceRequest
import com.qualario.itslib.mdt3.request.ion.LinkNewDeviceRequestIon
import com.qualario.itslib.mdt3.request.ion.LinkedDevicesRequestIon
import com.qualario.itslib.mdt3.request.ion.LinkedIonDevicesThirdRequest
import com.qualario.itslib.mdt3.request.ion.UnlinkIonDeviceRequest
import com.qualario.itslib.mdt3.request.ion.UnlinkIonThirdDeviceRequest
import com.qualario.itslib.mdt3.response.DevicesTypeHex
import com.qualario.itslib.mdt3.response.DevicesTypeThirdHex
import com.qualario.itslib.mdt3.response.ion.AckResponseIon
import com.qualario.itslib.mdt3.response.ion.ConfigVersionResponse
import com.qualario.itslib.mdt3.response.ion.DevicesLink
import com.qualario.itslib.mdt3.response.ion.FirmwareVersionResponse
import com.qualario.itslib.mdt3.response.ion.IpPublicResponse
import com.qualario.itslib.mdt3.response.ion.LinkedDevicesResponseIon
import com.qualario.itslib.mdt3.response.ion.LinkedDevicesThirdResponseIon

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlin.text.Charsets

import org.koin.core.KoinComponent
import org.koin.core.inject

class IonDataViewModel : ViewModel(), KoinComponent {

    /**
     * Resolved lazily from Koin on first access; app supplies the BLE connection and the device
     * record read in init.
     */
    private val logger: Logger by inject()
    private val app: App by inject()
    private val preferences: Preferences by inject()

    /**
     * Its itemUnlink stream is subscribed in init, and setDeviceListLinked edits its devices list
     * directly.
     */
    val devicesConnectedAdapter = DevicesLinkedAdapterIon()
    // The last answer for each of the iON's two tables; the list shows both.
    private var tableLinked = ArrayList<DevicesLink>()
    private var tableThird = ArrayList<DevicesLink>()

    /**
     * Set on the main thread whenever the adapter emits a row, so the view can confirm unlinking
     * that device.
     */
    val itemUnlink = MutableLiveData<DevicesLink>()

    /**
     * Posted true on Disconnect or ConnectErr; nothing in this class sets it back to false.
     */
    var disconnected = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    val nameDeviceION = MutableLiveData<String>()
    /**
     * Filled from the source field of the firmware reply's frame.
     */
    val serial = MutableLiveData<Int>()

    /**
     * Its date LiveData is written by the config reply and exposed read-only through clock.
     */
    private val clockHandler = ClockHandler()
    val location = MutableLiveData<String>()
    val clock: LiveData<Date>
        get() = clockHandler.date

    /**
     * Holds "version.subversionApp" from the firmware reply; sendRequestLinked parses it.
     */
    val firmware = MutableLiveData<String>()
    val ipPublica = MutableLiveData<String>()
    val crcFirmware = MutableLiveData<String>()
    val crcAdjust = MutableLiveData<String>()

    val matricula = MutableLiveData<String>()

    /**
     * These three flags are posted false in init when a connection exists, and only
     * checkDeviceInList sets them true.
     */
    val icanConectado = MutableLiveData<Boolean>()
    val itsConectado = MutableLiveData<Boolean>()
    val flowmeterConectado = MutableLiveData<Boolean>()

    init {
        // Adapter events are moved to the main thread because onSelectedDevice uses
        // LiveData.value, which must be set there.
        disposables.add(
            devicesConnectedAdapter.itemUnlink
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onSelectedDevice(it)
                    }
                )
        )

        // With no iON connection, none of this block runs: no queries go out, disconnected never
        // fires and the three flags stay unset.
        app.bleConnectionIon?.let {

            disposables.add(
                it.stateSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // Only the two failure states matter here; all other states are
                            // ignored.
                            when (it) {
                                BLEConnectionState.Disconnect -> {
                                    logger.d("Disconnect")
                                    disconnected.postValue(true)
                                }
                                BLEConnectionState.ConnectErr -> {
                                    logger.d("ConnectErr")
                                    disconnected.postValue(true)
                                }
                                else -> {}
                            }
                        },
                        {
                            logger.d("stateSubject error $it")
                        }
                    )
            )

            app.deviceIon?.let {
                it.ionDevice?.let {
                    // The title is "iON" followed by the id, e.g. id 42 gives "iON42".
                    nameDeviceION.value = "iON${it.id}"
                }
            }
            app.bleConnectionIon?.let {
                // The reply listener is attached before the queries go out, so the replies to
                // sendRequest have a subscriber.
                responseSubscribe(it)
                sendRequest(it)
            }

            icanConectado.postValue(false)
            itsConectado.postValue(false)
            flowmeterConectado.postValue(false)
        }


    }

    /**
     * Re-sends the full query batch; it also runs on every AckResponseIon.
     */
    fun update() {
        app.bleConnectionIon?.let {
            sendRequest(it)
        }
    }

    override fun onCleared() {
        // Disposing stops the state, frame and adapter callbacks from touching this ViewModel
        // after it is gone.
        disposables.clear()
        super.onCleared()
    }

    private fun onSelectedDevice(device: DevicesLink) {
        logger.d("onSelectedDevice $device")

        itemUnlink.value = device
    }

    /**
     * Builds the link payload from the stored type (2 hex chars) and serial (6 hex chars), plus a
     * suffix chosen by firmware version. padStart only pads and never truncates, so longer values
     * make the id longer.
     */
    private fun sendRequestLinked(bleConnection: BLEConnectionION) {

        // toInt throws if the stored preference is not a decimal integer.
        val idDevice2 = decimalAHexadecimal(
            LocalPreferences.LAST_DEVICE_CONNECTED.toInt()
        ).padStart(6, '0')
        val idDevice = decimalAHexadecimal(
            LocalPreferences.LAST_DEVICE_TYPE_CONNECTED.toInt()
        ).padStart(2, '0')


        // Requires firmware to hold the "version.subversionApp" text of the firmware reply; before a
        // FirmwareVersionResponse has arrived, firmware.value is null and nothing is sent.
        val versionAdapter = firmware.value?.split(".")?.get(0)?.toInt() ?: return

        var IdDeviceHex = idDevice + idDevice2
        IdDeviceHex =
            if (versionAdapter == 0 ) {
                // firmware is always built as two dot-separated numbers, so index 1 exists.
                val versionAdaptadorIcan = firmware.value?.split(".")?.get(1)?.toInt()
                if(versionAdaptadorIcan!! >= 11){
                    IdDeviceHex + "FF00000000000000000000"

                }else{
                    IdDeviceHex + "FF"
                }

            }
            else {
                IdDeviceHex + "FF00000000000000000000"
            }



        send(bleConnection, LinkNewDeviceRequestIon(IdDeviceHex))
        // If the iON answers with an ACK, update() re-queries both tables and setDeviceListLinked
        // refills the adapter.
        devicesConnectedAdapter.removeList()
    }

    private fun sendUnRequestLinked(bleConnection: BLEConnectionION,
                                    deviceType: String,
                                    serialNumber: String){

        // The text is parsed as Long and then narrowed to Int, so values outside Int range wrap.
        // Non-numeric text throws.
        val idDevice2 = decimalAHexadecimal(
            serialNumber.toLong().toInt()
        ).padStart(6, '0')
        val idDevice = decimalAHexadecimal(
            deviceType.toLong().toInt()
        ).padStart(2, '0')

        // Unlinking sends only the 8-character type+serial id, with no suffix.
        val IdDeviceHex = idDevice + idDevice2
        send(bleConnection, UnlinkIonDeviceRequest(IdDeviceHex))
        // The flags are cleared at once; checkDeviceInList sets them again only if the next table
        // reply still lists the device.
        itsConectado.postValue(false)
        icanConectado.postValue(false)
        devicesConnectedAdapter.removeList()
    }

    /**
     * The flowmeter id is the stored decimal id in lowercase hex, left-padded to 12 characters
     * after the fixed "000106". E.g. "255" gives "ff", then "0001060000000000ff".
     */
    private fun sendRequestLinkedFlowMeters(bleConnection: BLEConnectionION) {
        val idDevice = LocalPreferences.LAST_DEVICE_CONNECTED.toLong().toString(16)
        val idDevice2 = "000106"+idDevice.padStart(12, '0')
        send(bleConnection, LinkIonThirdDeviceRequest(idDevice2))
        devicesConnectedAdapter.removeList()
    }

    /**
     * Builds the same identifier as sendRequestLinkedFlowMeters, so the unlink addresses the
     * linked flowmeter.
     */
    private fun sendUnRequestLinkedFlowmeters(bleConnection: BLEConnectionION) {
        val idDevice = LocalPreferences.LAST_DEVICE_CONNECTED.toLong().toString(16)
        val idDevice2 = "000106"+idDevice.padStart(12, '0')
        send(bleConnection, UnlinkIonThirdDeviceRequest(idDevice2))
        flowmeterConectado.postValue(false)
        devicesConnectedAdapter.removeList()
    }

    /**
     * The public link/unlink entry points do nothing while app has no iON connection.
     */
    fun linkedDevices(){
        app.bleConnectionIon?.let {
            sendRequestLinked(it)
        }
    }

    fun unLinkedDevices(deviceType: String, serialNumber: String){
        app.bleConnectionIon?.let {
            sendUnRequestLinked(it, deviceType,serialNumber)
        }
    }

    fun linkedDevicesFlowmeters(){
        app.bleConnectionIon?.let {
            sendRequestLinkedFlowMeters(it)
        }
    }

    fun unLinkedDevicesFlowmeters(){
        app.bleConnectionIon?.let {
            sendUnRequestLinkedFlowmeters(it)
        }
    }


    /**
     * Five queries are sent at once. Replies are told apart by type in responseSubscribe, so their
     * arrival order does not matter for dispatch.
     */
    private fun sendRequest(bleConnectionIon: BLEConnectionION){
        send(bleConnectionIon, FirmwareVersionRequest())
        send(bleConnectionIon, ConfigRequest(hexToByteArray("03FFFF")))
        send(bleConnectionIon, LinkedIonDevicesThirdRequest())
        send(bleConnectionIon, IpPublicRequest())
        send(bleConnectionIon, LinkedDevicesRequestIon())

    }

    private fun send(bleConnectionIon: BLEConnectionION, request: IonRequest){
        bleConnectionIon.sendIonQuery(request)
    }

    /**
     * Each frame is checked against every response type with separate ifs, so one handler runs per
     * matching type.
     */
    private fun responseSubscribe(bleConnectionIon: BLEConnectionION){
        logger.d("bleConnectionIon  = $bleConnectionIon}")

        disposables.add(
            bleConnectionIon.frameSubject
                .subscribe(
                    { response ->
                        response?.let { frame40Response ->

                            logger.d("frame40Response = ${response}")

                            if (frame40Response is FirmwareVersionResponse){
                                logger.d("firmware version = ${frame40Response.version.toInt()} " +
                                        "Subversion = ${frame40Response.versionLibrary.toInt()} " +
                                        "CRC Firm =${frame40Response.versionBootloader.toInt()} " +
                                        "CRC Params =${frame40Response.stateUpdateBootloader.toInt()} " +
                                        " Dispositivo = ${frame40Response.deviceType.toInt()}" +
                                        " Serial = ${frame40Response.frame40.source}" +
                                        " Data = ${frame40Response.versionApp.toInt()}}")

                                // The serial is taken from the frame header, not from the reply's
                                // own fields.
                                serial.value = frame40Response.frame40.source

                                // E.g. version 1 and subversionApp 12 give "1.12", the form
                                // sendRequestLinked splits on the dot.
                                val firmwareVersion = frame40Response.version.toInt().toString() + "." +
                                        frame40Response.subversionApp.toInt().toString()

                                firmware.value = firmwareVersion
                                // The assignments follow the labels of the log line above: CRC
                                // Firm comes from versionBootloader and the adjust value from
                                // CRC Params (stateUpdateBootloader).
                                crcFirmware.value = frame40Response.versionBootloader.toString()
                                crcAdjust.value = frame40Response.stateUpdateBootloader.toString()
                            }

                            if (frame40Response is LinkedDevicesResponseIon){
                                logger.d("Num de dispositivos conectados = ${frame40Response.numDevices.toInt()} " +
                                        "| Link Device version = ${frame40Response.listDevices} }")

                                // The stored table is replaced, then merged with the other one.
                                // The two tables arrive in separate replies, so the list always
                                // shows the latest of each.
                                tableLinked = frame40Response.listDevices
                                setDeviceListLinked(ArrayList(tableLinked + tableThird))
                                // Only the table that just arrived is searched, so each reply can
                                // raise the flags for its own devices.
                                checkDeviceInList(frame40Response.listDevices)
                            }

                            if (frame40Response is LinkedDevicesThirdResponseIon){
                                logger.d("Num de dispositivos conectados = ${frame40Response.numDevices.toInt()} " +
                                        "| Link Device version = ${frame40Response.listDevices} }")

                                tableThird = frame40Response.listDevices
                                setDeviceListLinked(ArrayList(tableLinked + tableThird))
                                checkDeviceInList(frame40Response.listDevices)
                            }

                            if (frame40Response is ConfigVersionResponse){

                                // A missing plate is shown as "-"; otherwise its bytes are decoded
                                // as UTF-8.
                                if (frame40Response.matricula == null) {
                                    matricula.value = "-"
                                }else{
                                    matricula.value = frame40Response.matricula?.toString(Charsets.UTF_8)
                                }

                                (clockHandler.date).postValue(
                                    seconds2kToDate(
                                        frame40Response.year,
                                        frame40Response.month,
                                        frame40Response.day,
                                        frame40Response.hour,
                                        frame40Response.minutes,
                                        frame40Response.second
                                    )
                                )

                            }

                            // Any ACK (e.g. after a link or unlink) triggers a full re-query,
                            // which refreshes the tables and flags.
                            if (frame40Response is AckResponseIon){
                                update()
                            }

                            if (frame40Response is IpPublicResponse){
                                ipPublica.value = frame40Response.ipPublica
                            }

                        }
                    },
                    {
                        logger.d("frameSubject error $it")
                    }
                )
        )
    }
    /**
     * Builds a Date from the iON's clock fields, with the year given as an offset from 2000. E.g.
     * year 24, month 3, day 5 gives 2024 with Calendar month 2 (March).
     */
    private fun seconds2kToDate(
        date: Byte,
        month: Byte,
        day: Byte,
        hour: Byte,
        minutes: Byte,
        second: Byte
    ): Date {
        // Byte plus Int yields Int, so the sum does not overflow a byte.
        val fullDate2k = date + 2000
        // Toma una referencia 2000 como cero.
        val calendarK = Calendar.getInstance()
        // set() leaves MILLISECOND untouched, so the result carries the milliseconds of the moment
        // it was created. The lenient Calendar rolls out-of-range fields over, e.g. day 0 becomes
        // the last day of the previous month.
        calendarK.set(
            fullDate2k,
            month - 1,
            0 + day,
            0 + hour,
            0 + minutes,
            0 + second
        )
        // The zone is changed before the time is read, so the fields are interpreted as UTC, not
        // local time.
        calendarK.timeZone = TimeZone.getTimeZone("UTC")
        return calendarK.time
    }

    /**
     * Removes the entries that the iON's tables no longer hold, then adds the new ones,
     * deduplicated by typeDevices plus idDevice. The adapter is refreshed once per added entry.
     */
    private fun setDeviceListLinked( deviceList: ArrayList<DevicesLink>){
        // A row survives only if some entry in the new list has the same typeDevices and idDevice
        // pair.
        devicesConnectedAdapter.devices.removeAll { row -> deviceList.none { it.typeDevices == row.typeDevices && it.idDevice == row.idDevice } }
        devicesConnectedAdapter.notifyDataSetChanged()

        for(itemNew in deviceList){
            var exists = false
            // After a match, the loop keeps iterating but stops comparing.
            for (item in devicesConnectedAdapter.devices){
                if(!exists) {
                    if(item.typeDevices == itemNew.typeDevices && item.idDevice == itemNew.idDevice)
                    {
                        exists = true
                    }
                }

            }

            // A match leaves the existing row as it is, even if other fields of the new entry
            // differ.
            if(exists){
                print("hola")
            }else{
                // The row is added straight away, so a later duplicate in the same deviceList
                // finds it and is skipped.
                devicesConnectedAdapter.devices.add(itemNew)
                devicesConnectedAdapter.notifyDataSetChanged()
            }

        }

    }

    /**
     * Raises the connected flag for the last-connected device if this table lists it. The row must
     * match both the stored id and the label text for the stored type.
     */
    private fun checkDeviceInList(deviceList: ArrayList<DevicesLink>){

        var typeDeviceDescription: String = ""
        typeDeviceDescription = if (LocalPreferences.ICAN_CONECTED)
                getDeviceType(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED) else ""
        // The label checks run in order, so when several preference flags are set, FLOWMETERS wins
        // over ITS, and ITS over ICAN.
        if (LocalPreferences.ITS_CONECTED){
            typeDeviceDescription = getDeviceType(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED)
        }
        if (LocalPreferences.FLOWMETERS_CONECTED){
            typeDeviceDescription = getDeviceTypeThird(LocalPreferences.LAST_DEVICE_TYPE_CONNECTED)
            // Drops one leading zero from the stored id and persists it, e.g. "0123" becomes
            // "123"; "00123" loses only one zero per call.
            if (LocalPreferences.LAST_DEVICE_CONNECTED[0] == '0'){
                LocalPreferences.LAST_DEVICE_CONNECTED = LocalPreferences.LAST_DEVICE_CONNECTED.replaceFirst("0","")
            }
        }

        for(itemLinked in deviceList){

            // More than one flag can be posted true for the same row. Nothing here posts false.
            if ((itemLinked.idDevice == LocalPreferences.LAST_DEVICE_CONNECTED) && (typeDeviceDescription == itemLinked.typeDevices))
            {

                if (LocalPreferences.ICAN_CONECTED) {
                    icanConectado.postValue(true)
                }
                if (LocalPreferences.FLOWMETERS_CONECTED) {
                    flowmeterConectado.postValue(true)
                }
                if (LocalPreferences.ITS_CONECTED) {
                   itsConectado.postValue(true)
                }

            }
        }
    }

    /**
     * Maps a decimal type string to its localized label, or "" for unknown types. toByte throws
     * for non-numeric or out-of-range text. Both WIRELESS_PROBE and WIRELESS_HUB_SPI map to the
     * same sonda_inalambrica label.
     */
    fun getDeviceType(device: String) : String {

        var result = ""
        val deviceType = device.toByte()
        if (deviceType == (DevicesTypeHex.TYPE_MTIS.num.toByte()) ){
            result = app.getString(R.string.mti)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_TERMOTEL.num.toByte()) ){
            result = app.getString(R.string.termotel)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_ST0.num.toByte())){
            result = app.getString(R.string.sonda)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_MODEM.num.toByte())){
            result = app.getString(R.string.modem)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_GPS.num.toByte())){
            result = app.getString(R.string.gps)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_BLUETOOTH.num.toByte())){
            result = app.getString(R.string.bluetooth)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_WIRELESS_HUB.num.toByte())){
            result = app.getString(R.string.wireless_hub)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_COOLER.num.toByte())){
            result = app.getString(R.string.frigo)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_EXPANDER.num.toByte())){
            result = app.getString(R.string.expansor)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_WIRELESS_PROBE.num.toByte())){
            result = app.getString(R.string.sonda_inalambrica)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_WIRELESS_HUB_SPI.num.toByte())){
            result = app.getString(R.string.sonda_inalambrica)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_WIRELESS_DOOR_SENSOR.num.toByte())){
            result = app.getString(R.string.sensor_puerta)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_WIRELESS_CAN_BRIDGE.num.toByte())){
            result = app.getString(R.string.ican)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_ION.num.toByte())){
            result = app.getString(R.string.ion)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_WIRELESS_ION_HUB.num.toByte())){
            result = app.getString(R.string.ion_hub)
        }
        else if (deviceType == (DevicesTypeHex.TYPE_WIRELESS_PROBE_HUB.num.toByte())){
            result = app.getString(R.string.probe_hub)
        }
        else{
            result = ""
        }

        return result

    }

    /**
     * Only the flowmeter type is recognized. Its label is a literal, not a string resource, so it
     * is not localized, and checkDeviceInList compares it against the row's typeDevices.
     */
    fun getDeviceTypeThird(device: String) : String {

        var result = ""
        val deviceType = device.toByte()
        if (deviceType == (DevicesTypeThirdHex.TYPE_CAUDALIMETRO.num.toByte()) ){
            result = "Caudalimetro" // the label that the libraries give
        }
        else{
            result = ""
        }

        return result

    }


}
