/*
 * Parses a command-1 frame's data into a fixed sequence of configuration fields, using one running
 * index that the init block moves through the bytes. Each field is read at the current index, and
 * then the index moves past it. The order of the assignments is therefore the byte layout, and
 * moving or inserting a read shifts every later field. Two length-prefixed parts, at byte 6 and
 * after the seconds byte, change where the later fields start.
 */
package com.qualario.itslib.mdt3.response.ion

import com.qualario.itslib.getInt3
import com.qualario.itslib.getShort2
import com.qualario.itslib.getString
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.toHexString

class ConfigVersionResponse(frame: Frame40) : Frame40Response(frame) {

    companion object {
        const val CMD: Byte = 1

        fun fromRaw(raw: ByteArray): ConfigVersionResponse? {
            val it = Frame40.fromRaw(raw) ?: return null
            if (it.cmd != CMD || it.data.size < 2) return null
            return ConfigVersionResponse(it)
        }
    }

    val serialNumber: Int
    var bluetoothPass: ByteArray? = null
    val year: Byte
    val month: Byte
    val day: Byte
    val hour: Byte
    val minutes: Byte
    val second: Byte
    var matricula: ByteArray? = null
    val minRefresh: Byte
    val conexDeviceMaster: Byte
    val stateBluetoot: Byte
    val autoDownload: Byte
    val mapColdCarrier: Byte
    val mapColdCarrier2: Byte
    val mapColdCarrier3: Byte
    val masterPro: Byte
    val bloqRemote: Byte
    val bloqRemote2: Byte
    val bloqRemote3: Byte
    val bloqRemote4: Byte
    val reportContColdCarrier: Byte
    val minTimeCiclye: Short
    val log: Byte
    val maskCancel: Int
    val numHours: Short

    init {
        val uid = frame.data.toHexString()

        // The serial takes three bytes at offsets 3 to 5, since getInt3 reads are followed by ind
        // += 3 elsewhere, so the variable part starts at 6.
        serialNumber = frame.data.getInt3(3)
        var ind = 6

        // The byte at 6 is a length, and the index skips that many bytes and then nine more. For
        // example, a length of 4 gives 7 + 4 + 9 = 20 as the index of year.
        val sizeSerial = frame.data[ind++]
        ind += sizeSerial
        if (sizeSerial.toInt() != 0) bluetoothPass = frame.data.getString(ind).component2()
        ind += 9

        year = frame.data[ind++]
        month = frame.data[ind++]
        day = frame.data[ind++]
        hour = frame.data[ind++]
        minutes = frame.data[ind++]
        second = frame.data[ind++]

        // getString reads from the length byte, so ind steps over that byte and the plate.
        val matriculaSize = frame.data[ind]
        if (matriculaSize.toInt() != 0) matricula = frame.data.getString(ind).component2()
        // With a length of 7 at index 26, minRefresh is read at 26 + 7 + 1 = 34. A zero length
        // moves only past the length byte and leaves matricula null.
        ind += matriculaSize + 1

        minRefresh = frame.data[ind++]
        conexDeviceMaster = frame.data[ind++]
        stateBluetoot = frame.data[ind++]
        autoDownload = frame.data[ind++]
        mapColdCarrier = frame.data[ind++]
        mapColdCarrier2 = frame.data[ind++]
        mapColdCarrier3 = frame.data[ind++]
        masterPro = frame.data[ind++]
        bloqRemote = frame.data[ind++]
        bloqRemote2 = frame.data[ind++]
        bloqRemote3 = frame.data[ind++]
        bloqRemote4 = frame.data[ind++]
        reportContColdCarrier = frame.data[ind++]
        // getShort2 takes two bytes and getInt3 takes three, which matches the manual ind advances
        // after each call.
        minTimeCiclye = frame.data.getShort2(ind)
        ind += 2
        log = frame.data[ind++]
        maskCancel = frame.data.getInt3(ind)
        ind += 3
        numHours = frame.data.getShort2(ind)
    }
}
