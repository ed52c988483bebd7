/*
 * Wraps a command-82 frame and decodes an IP address from its data, with fromRaw returning null
 * for other commands or for fewer than two data bytes.
 */
package com.qualario.itslib.mdt3.response.ion

import com.qualario.itslib.getIp
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class IpPublicResponse(frame: Frame40) : Frame40Response(frame) {

    companion object {
        const val CMD: Byte = 82

        fun fromRaw(raw: ByteArray): IpPublicResponse? {
            val it = Frame40.fromRaw(raw) ?: return null
            if (it.cmd != CMD || it.data.size < 2) return null
            return IpPublicResponse(it)
        }
    }

    /**
     * Decoded once at construction, starting at offset 0.
     */
    val ipPublica: String = frame.data.getIp(0)
}
