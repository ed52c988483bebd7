/*
 * Sends the password bytes unchanged as the data of ION command 0x51, then composes.
 */
package com.qualario.itslib.mdt3.request.ion

class AuthenticationRequest(password: ByteArray) : IonRequest() {
    init {
        cmd = CMD
        data = password
        compose()
    }

    companion object {
        const val CMD: Byte = 0x51.toByte()
    }
}
