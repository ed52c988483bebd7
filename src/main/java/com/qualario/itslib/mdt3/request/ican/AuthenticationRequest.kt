/*
 * Builds an ICAN request with command 0x51 whose data is the password bytes.
 */
package com.qualario.itslib.mdt3.request.ican

class AuthenticationRequest(password: ByteArray) : IcanRequest()  {

    init {
        cmd = CMD
        data = password
        compose()
    }

    companion object {
        const val CMD: Byte = 0x51
    }

}
