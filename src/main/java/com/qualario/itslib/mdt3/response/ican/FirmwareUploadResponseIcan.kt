/*
 * Parses a firmware-upload reply with command '@'. fromRaw requires four data bytes, which hold
 * two single-byte fields followed by a two-byte field.
 */
package com.qualario.itslib.mdt3.response.ican

import com.qualario.itslib.getInt4
import com.qualario.itslib.getShort2
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class FirmwareUploadResponseIcan(frame40: Frame40) : Frame40Response(frame40) {
    companion object {
        const val CMD: Byte = 0x40 //'@'

        fun fromRaw(raw: ByteArray): FirmwareUploadResponseIcan? {
            return Frame40.fromRaw(raw)?.let { frame40 ->
                if ((frame40.cmd == CMD) && frame40.data.size >= 4)
                    FirmwareUploadResponseIcan(frame40)
                else
                    null
            }
        }
    }

    val errorTratamiento: Byte = frame40.data[0]
    val errorMemoria: Byte = frame40.data[1]
    val relleno: Short = frame40.data.getShort2(start = 2)
    /**
     * Reads data[0] to data[3] as one integer through getInt4, so it uses the same four bytes as
     * the three fields above.
     */
    val offset: Int = frame40.data.getInt4(start = 0)
}
