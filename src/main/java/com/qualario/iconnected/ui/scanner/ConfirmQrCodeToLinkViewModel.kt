/*
 * Builds and sends link and unlink requests for the last connected device, whose id and type come
 * from LocalPreferences, and clears the linked-device adapter after each request. MTI linking
 * sends a PeticionEnlazarDispositivos over the app's termotel connection. ION requests are built
 * as strings of digits and sent through the app's BLEConnectionION by send. The ION link payload
 * depends on the version in firmwareV, so that value must be set before linkedDevicesIon runs.
 * Unlink and flowmeter requests also post false to the matching connection LiveData.
 */
package com.qualario.iconnected.ui.scanner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BLEConnectionION
import com.qualario.iconnected.ui.data.mtis.devicelist.DevicesLinkedAdapter
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.itslib.decimalAHexadecimal
import com.qualario.itslib.mdt3.request.ion.IonRequest
import com.qualario.itslib.mdt3.request.ion.LinkIonThirdDeviceRequest
import com.qualario.itslib.mdt3.request.ion.LinkNewDeviceRequestIon
import com.qualario.itslib.mdt3.request.ion.UnlinkIonDeviceRequest
import com.qualario.itslib.mdt3.request.ion.UnlinkIonThirdDeviceRequest
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionEnlazarDispositivos

import org.koin.core.KoinComponent
import org.koin.core.inject

class ConfirmQrCodeToLinkViewModel : ViewModel(), KoinComponent {

    /**
     * Resolved lazily from Koin on first use; gives access to the app's termotel and BLE
     * connections.
     */
    private val app by inject<App>()

    val devicesConnectedAdapter: DevicesLinkedAdapter = DevicesLinkedAdapter()
    var disconnected = MutableLiveData<Boolean>()
    val icanConectado = MutableLiveData<Boolean>()
    val itsConectado = MutableLiveData<Boolean>()
    val flowmeterConectado = MutableLiveData<Boolean>()

    /**
     * Dot-separated version text, such as "0.11". sendRequestLinked reads it with !!, so it must
     * be non-null before that call.
     */
    val firmwareV = MutableLiveData<String>()

    fun sendRequestLinkedMti() {
        // toLong followed by toInt keeps only the low 32 bits of the stored id.
        val idIonDevice = LocalPreferences.LAST_DEVICE_CONNECTED.toLong().toInt()
        val typeIonDevice = LocalPreferences.LAST_DEVICE_TYPE_CONNECTED.toByte()
        // The safe call sends nothing if there is no termotel connection, but the adapter is still
        // cleared.
        app.termotelConected?.send(
            PeticionEnlazarDispositivos(
                1,
                typeIonDevice,
                idIonDevice
            )
        )

        devicesConnectedAdapter.removeList()
    }

    private fun sendRequestLinked(bleConnection: BLEConnectionION) {
        // Fields are left-padded with zeros to fixed widths: 6 characters for the id and 2 for the
        // type.
        val idIonDeviceHex = LocalPreferences.LAST_DEVICE_CONNECTED.toInt().decimalAHexadecimal().padStart(6, '0')
        val typeIonDeviceHex = LocalPreferences.LAST_DEVICE_TYPE_CONNECTED.toInt().decimalAHexadecimal().padStart(2, '0')

        var peticionEnlazarDispositivos: LinkNewDeviceRequestIon? = null

        val otherIonDrawnDevicesList =  firmwareV.value!!.split(".")

        // Major 0 with minor 11 or higher (for example "0.11" gives ["0","11"]) uses the long
        // payload, and "0.9" uses the short one ending in FF. A major other than 0 always uses the
        // long payload. When the major is 0, the version needs at least two numeric parts.
        if (otherIonDrawnDevicesList[0].toInt() == 0) {
            peticionEnlazarDispositivos = if (otherIonDrawnDevicesList[1].toInt() >= 11){
                LinkNewDeviceRequestIon("${typeIonDeviceHex}${idIonDeviceHex}FF00000000000000000000")
            } else {
                LinkNewDeviceRequestIon("${typeIonDeviceHex}${idIonDeviceHex}FF")
            }
        } else {
            peticionEnlazarDispositivos = LinkNewDeviceRequestIon("${typeIonDeviceHex}${idIonDeviceHex}FF00000000000000000000")
        }

        send(bleConnection, peticionEnlazarDispositivos)

        devicesConnectedAdapter.removeList()
    }

    private fun sendUnRequestLinked(bleConnection: BLEConnectionION) {
        val idIonDeviceHex = LocalPreferences.LAST_DEVICE_CONNECTED.toInt().decimalAHexadecimal().padStart(6, '0')
        val typeIonDeviceHex = LocalPreferences.LAST_DEVICE_TYPE_CONNECTED.toInt().decimalAHexadecimal().padStart(2, '0')
        val phrase = "$typeIonDeviceHex$idIonDeviceHex"

        val request = UnlinkIonDeviceRequest(phrase)
        send(bleConnection, request)

        itsConectado.postValue(false)
        icanConectado.postValue(false)

        devicesConnectedAdapter.removeList()
    }

    private fun sendRequestLinkedFlowMeters(bleConnection: BLEConnectionION) {
        // For example, "255" becomes 255 in base 16, "ff", padded to "0000000000ff", so the phrase
        // is "0001060000000000ff".
        val idIonDeviceHex = LocalPreferences.LAST_DEVICE_CONNECTED.toLong().toString(16).padStart(12, '0')

        val phrase = "000106$idIonDeviceHex"

        val request = LinkIonThirdDeviceRequest(phrase)
        send(bleConnection, request)

        itsConectado.postValue(false)
        icanConectado.postValue(false)

        devicesConnectedAdapter.removeList()
    }

    private fun sendUnRequestLinkedFlowmeters(bleConnection: BLEConnectionION) {
        val idIonDeviceHex = LocalPreferences.LAST_DEVICE_CONNECTED.toLong().toString(16).padStart(12, '0')
        val phrase = "000106$idIonDeviceHex"

        val request = UnlinkIonThirdDeviceRequest(phrase)
        send(bleConnection, request)

        flowmeterConectado.postValue(false)

        devicesConnectedAdapter.removeList()
    }

    fun linkedDevicesMti(){
        sendRequestLinkedMti()
    }

    fun linkedDevicesIon(){
        // Does nothing if no BLE connection is open.
        app.bleConnectionIon?.let { sendRequestLinked(it) }
    }

    fun linkedDevicesFlowmeters(){
    }

    /**
     * Every ION request goes out through this single helper.
     */
    private fun send(bleConnection: BLEConnectionION, request: IonRequest) {
        bleConnection.sendIonQuery(request)
    }
}
