/*
 * Builds a hub request carrying command 0x51 with the password bytes as its payload, then composes
 * it.
 */
package com.qualario.itslib.mdt3.request.mti

class AuthenticationRequest(password: ByteArray) : HubRequest() {

    companion object {
        const val CMD: Byte = 0x51
    }

    init {
        setCmd(CMD)
        setData(password)
        compose()
    }
}
