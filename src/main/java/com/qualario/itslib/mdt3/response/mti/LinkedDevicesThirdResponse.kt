/*
 * Decodes the 0x5D reply into DevicesLink entries, with records of variable length: a type byte, a
 * hub alias byte, a length byte, then that many id bytes. fromRaw checks the command and a minimum
 * data length. The init block reads the count from byte 0 and walks the records from offset 1,
 * stopping when one is cut short.
 */
package com.qualario.itslib.mdt3.response.mti

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.DevicesTypeThirdHex
import com.qualario.itslib.mdt3.response.Frame40Response

class LinkedDevicesThirdResponse(frame40: Frame40) : Frame40Response(frame40){

    val listDevices = ArrayList<DevicesLink>()
    val numDevices = frame40.data[0]

    companion object {

        const val CMD: Byte = 0x5D

        fun fromRaw(raw: ByteArray): LinkedDevicesThirdResponse? {
            val frame40 = Frame40.fromRaw(raw)
            return if(frame40 != null && frame40.cmd == CMD && frame40.data.size >= 2){
                LinkedDevicesThirdResponse(frame40)
            } else {
                null
            }
        }
    }

    init {

        if(numDevices >= 1){
            var indice  = 1

            for (i in 1..numDevices) {

                // The three header bytes must fit before they are read; the check below then makes
                // sure the id bytes fit too.
                if (indice + 3 > frame40.data.size) {
                    break
                }

                val data = DevicesLink()

                val typeDevices  = frame40.data[indice]
                indice += 1

                val aliadHUB     = frame40.data[indice]
                indice += 1

                // Masked with 0xff so lengths from 128 to 255 stay positive.
                val lenghtID     = frame40.data[indice].toInt() and 0xff
                indice += 1

                if (indice + lenghtID > frame40.data.size) {
                    break
                }

                // The id is sent as lenghtID bytes, read as one hex number
                val list = mutableListOf<String>()

                for (j in 1..lenghtID) {
                    list.add((frame40.data[indice].toInt() and 0xff).toString(16).padStart(2, '0'))
                    indice += 1
                }

                // Id bytes 0x01 0x2C become 01 and 2c, joined to 012c once the separators are
                // removed, and toLong(16) turns that into 300. A length of 0 leaves the id empty.
                val idDevice = list.joinToString().replace(", ", "")

                data.idDevice        = if (idDevice.isNotEmpty()) idDevice.toLong(16).toString() else ""

                when {
                    // Only the caudalímetro type gets a label. Any other type shows its code.
                    typeDevices == DevicesTypeThirdHex.TYPE_CAUDALIMETRO.num.toByte() -> data.typeDevices = "Caudalimetro"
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
