/*
 * Decodes the 0x57 reply into a list of DevicesLink entries, one per linked device. fromRaw parses
 * the bytes with Frame40.fromRaw, checks the command and a minimum data length, then calls the
 * constructor. Its init block reads the device count from data byte 0 and walks five-byte records:
 * a type byte, a three-byte id and a hub alias byte.
 */
package com.qualario.itslib.mdt3.response.mti

import com.qualario.itslib.getInt3
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.DevicesTypeHex
import com.qualario.itslib.mdt3.response.Frame40Response

class LinkedDevicesResponse(frame40: Frame40) : Frame40Response(frame40){

    /**
     * Declared before the init block so it already exists when the loop fills it, since Kotlin
     * runs property initializers and init blocks in source order.
     */
    val listDevices = ArrayList<DevicesLink>()
    /**
     * Read as a signed Byte, so a count byte of 0x80 or above is negative and no devices are
     * added.
     */
    val numDevices = frame40.data[0]

    companion object {
        const val CMD: Byte = 0x57

        fun fromRaw(raw: ByteArray): LinkedDevicesResponse? {
            val frame40 = Frame40.fromRaw(raw)
            // Two data bytes make data[0] readable; a frame whose count promises more records than
            // it holds is still accepted and just yields fewer entries.
            return if(frame40 != null && frame40.cmd == CMD && frame40.data.size >= 2){
                LinkedDevicesResponse(frame40)
            } else {
                null
            }
        }
    }

    init {

        if(numDevices >= 1){
            var indice  = 1

            for (i in 1..numDevices) {

                // Stops at the first incomplete record: with 11 data bytes and a count of 3,
                // records start at 1 and 6 (6 + 5 = 11 fits), and the third breaks at 11.
                if (indice + 5 > frame40.data.size) {
                    break
                }

                val data = DevicesLink()

                val typeDevices = frame40.data[indice]
                indice += 1

                val idDevice = frame40.data.getInt3(indice)
                indice += 3

                val aliadHUB = frame40.data[indice]
                indice += 1

                data.idDevice        = idDevice.toString()

                // Unknown types show their code
                when {
                    // Type bytes that match no label become their signed decimal value, so 0xF0
                    // reads as -16.
                    typeDevices == DevicesTypeHex.TYPE_MTIS.num.toByte() -> data.typeDevices = "MTi"
                    typeDevices == DevicesTypeHex.TYPE_TERMOTEL.num.toByte() -> data.typeDevices = "Termotel"
                    typeDevices == DevicesTypeHex.TYPE_ST0.num.toByte() -> data.typeDevices = "Sonda"
                    typeDevices == DevicesTypeHex.TYPE_MODEM.num.toByte() -> data.typeDevices = "Módem"
                    typeDevices == DevicesTypeHex.TYPE_GPS.num.toByte() -> data.typeDevices = "GPS"
                    typeDevices == DevicesTypeHex.TYPE_BLUETOOTH.num.toByte() -> data.typeDevices = "Bluetooth"
                    typeDevices == DevicesTypeHex.TYPE_WIRELESS_HUB.num.toByte() -> data.typeDevices = "Wireless Hub"
                    typeDevices == DevicesTypeHex.TYPE_COOLER.num.toByte() -> data.typeDevices = "Frigo"
                    typeDevices == DevicesTypeHex.TYPE_EXPANDER.num.toByte() -> data.typeDevices = "Expansor"
                    typeDevices == DevicesTypeHex.TYPE_WIRELESS_PROBE.num.toByte() -> data.typeDevices = "iTS"
                    typeDevices == DevicesTypeHex.TYPE_WIRELESS_HUB_SPI.num.toByte() -> data.typeDevices = "HUB Gateway"
                    typeDevices == DevicesTypeHex.TYPE_WIRELESS_DOOR_SENSOR.num.toByte() -> data.typeDevices = "Sensor de Puerta"
                    typeDevices == DevicesTypeHex.TYPE_WIRELESS_CAN_BRIDGE.num.toByte() -> data.typeDevices = "iCAN"
                    typeDevices == DevicesTypeHex.TYPE_ION.num.toByte() -> data.typeDevices = "iON"
                    typeDevices == DevicesTypeHex.TYPE_WIRELESS_ION_HUB.num.toByte() -> data.typeDevices = "iON Hub"
                    typeDevices == DevicesTypeHex.TYPE_WIRELESS_PROBE_HUB.num.toByte() -> data.typeDevices = "Probe Hub"
                    else -> data.typeDevices = typeDevices.toString()
                }

                data.aliasHubAsociado = when {
                    aliadHUB.toString() == "-1" -> {
                        "Todos"
                    }
                    else -> { aliadHUB.toString()
                    }
                }

                listDevices.add(data)

                if(i == numDevices.toInt()){
                    break
                }
            }
        }
    }

}
