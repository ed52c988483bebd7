/*
 * Decodes a command-87 frame into a list of DevicesLink records. Byte 0 gives the count, and each
 * device then takes a fixed 15-byte block, read in sequence by one running index. Each block
 * yields a type label, a decimal serial and a hub alias label. The whole list is filled during
 * construction.
 */
package com.qualario.itslib.mdt3.response.ion

import com.qualario.itslib.getInt3
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.DevicesTypeHex
import com.qualario.itslib.mdt3.response.Frame40Response

class LinkedDevicesResponseIon(frame: Frame40) : Frame40Response(frame) {

    companion object {
        const val CMD: Byte = 87

        fun fromRaw(raw: ByteArray): LinkedDevicesResponseIon? {
            val it = Frame40.fromRaw(raw) ?: return null
            // A single data byte, the count, is enough to pass here.
            if (it.cmd != CMD || it.data.isEmpty()) return null
            return LinkedDevicesResponseIon(it)
        }
    }

    val numDevices: Byte
    /**
     * Filled only in init and in wire order, and every entry starts with selected false.
     */
    val listDevices = ArrayList<DevicesLink>()

    init {
        var ind = 0
        numDevices = frame.data[ind++]
        var currentDev = 1
        // Byte is signed, so a count of zero or at least 0x80 leaves the list empty; otherwise the
        // loop runs once per device, numDevices times.
        while (currentDev <= numDevices) {
            val deviceLink = DevicesLink()
            // Each block holds a type byte, a three-byte serial and an alias byte, then skips 2 +
            // 8 bytes, so device k starts at 1 + 15 × (k − 1). For example, the second device's
            // type is data[16] and its alias is data[20].
            val device = frame.data[ind++]
            val serial = frame.data.getInt3(ind)
            ind += 3
            val aliasHub = frame.data[ind++]
            ind += 2
            ind += 8
            // The serial is stored as the decimal string of the Int read.
            deviceLink.idDevice = serial.toString()
            when {
                device == DevicesTypeHex.TYPE_MTIS.num.toByte() -> deviceLink.typeDevices = "MTi"
                device == DevicesTypeHex.TYPE_TERMOTEL.num.toByte() -> deviceLink.typeDevices = "Termotel"
                device == DevicesTypeHex.TYPE_ST0.num.toByte() -> deviceLink.typeDevices = "Sonda"
                device == DevicesTypeHex.TYPE_MODEM.num.toByte() -> deviceLink.typeDevices = "Módem"
                device == DevicesTypeHex.TYPE_GPS.num.toByte() -> deviceLink.typeDevices = "GPS"
                device == DevicesTypeHex.TYPE_BLUETOOTH.num.toByte() -> deviceLink.typeDevices = "Bluetooth"
                device == DevicesTypeHex.TYPE_WIRELESS_HUB.num.toByte() -> deviceLink.typeDevices = "Wireless Hub"
                device == DevicesTypeHex.TYPE_COOLER.num.toByte() -> deviceLink.typeDevices = "Frigo"
                device == DevicesTypeHex.TYPE_EXPANDER.num.toByte() -> deviceLink.typeDevices = "Expansor"
                device == DevicesTypeHex.TYPE_WIRELESS_PROBE.num.toByte() -> deviceLink.typeDevices = "iTS"
                device == DevicesTypeHex.TYPE_WIRELESS_HUB_SPI.num.toByte() -> deviceLink.typeDevices = "HUB Gateway"
                device == DevicesTypeHex.TYPE_WIRELESS_DOOR_SENSOR.num.toByte() -> deviceLink.typeDevices = "Sensor de Puerta"
                device == DevicesTypeHex.TYPE_WIRELESS_CAN_BRIDGE.num.toByte() -> deviceLink.typeDevices = "iCAN"
                device == DevicesTypeHex.TYPE_ION.num.toByte() -> deviceLink.typeDevices = "iON"
                device == DevicesTypeHex.TYPE_WIRELESS_ION_HUB.num.toByte() -> deviceLink.typeDevices = "iON Hub"
                device == DevicesTypeHex.TYPE_WIRELESS_PROBE_HUB.num.toByte() -> deviceLink.typeDevices = "Probe Hub"
                else -> deviceLink.typeDevices = device.toString()
            }
            if (aliasHub.toString() == (-1).toString()) {
                deviceLink.aliasHubAsociado = "Todos"
            } else {
                deviceLink.aliasHubAsociado = aliasHub.toString()
            }
            listDevices.add(deviceLink)

            currentDev++
        }
    }
}
