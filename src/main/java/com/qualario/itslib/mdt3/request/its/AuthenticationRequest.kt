/*
 * Sends the password bytes unchanged as the data of ITS command 0x51.
 */
package com.qualario.itslib.mdt3.request.its

class AuthenticationRequest(password: ByteArray) : ItsRequest() {
    init {
        cmd = CMD
        data = password
        compose()
    }

    companion object {
        const val CMD: Byte = 0x51.toByte()
    }
}
