/*
 * Requests ITS command 0x04 between two Int dates.
 */
package com.qualario.itslib.mdt3.request.its

import com.qualario.itslib.toByteArray4

class TemperatureRecordsRequest(startDate: Int, endDate: Int) : ItsRequest() {
    init {
        cmd = CMD
        val aux = arrayListOf<Byte>()
        // The data is 00 C8 then four-byte startDate and endDate, 10 bytes, with no zero byte
        // after C8, unlike IncidenceRecordsRequest.
        aux.addAll(arrayOf(0x00.toByte(), 0xC8.toByte()))
        aux.addAll(startDate.toByteArray4().toTypedArray())
        aux.addAll(endDate.toByteArray4().toTypedArray())
        data = aux.toByteArray()
        compose()
    }

    companion object {
        const val CMD: Byte = 0x04.toByte()
    }
}
