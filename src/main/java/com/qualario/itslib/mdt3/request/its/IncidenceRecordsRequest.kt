/*
 * Requests ITS records between two Int dates with command 0x05.
 */
package com.qualario.itslib.mdt3.request.its

import com.qualario.itslib.toByteArray4

class IncidenceRecordsRequest(startDate: Int, endDate: Int) : ItsRequest() {

    init {
        cmd = CMD
        val aux = arrayListOf<Byte>()
        aux.addAll(arrayOf(0x00.toByte(), 0xC8.toByte()))
        // This extra zero byte is absent in TemperatureRecordsRequest, so the data is 00 C8 00
        // plus four-byte startDate and endDate, 11 bytes.
        aux.add(0x00.toByte())
        aux.addAll(startDate.toByteArray4().toTypedArray())
        aux.addAll(endDate.toByteArray4().toTypedArray())
        this.data = aux.toByteArray()
        compose()
    }

    companion object {
        const val CMD: Byte = 0x05.toByte()
    }
}
