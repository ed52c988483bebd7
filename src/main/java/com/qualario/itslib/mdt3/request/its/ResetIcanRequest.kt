/*
 * Sends command 0x0E with no data; it extends IcanRequest, so its header comes from there.
 */
package com.qualario.itslib.mdt3.request.its

import com.qualario.itslib.mdt3.request.ican.IcanRequest

/**
 * Request for reset ICAN
 * */
class ResetIcanRequest : IcanRequest() {
    init {
        cmd = CMD
        compose()
    }

    companion object {
        const val CMD: Byte = 0x0E.toByte()
    }
}
