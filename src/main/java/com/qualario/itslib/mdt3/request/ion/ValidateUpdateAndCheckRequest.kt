/*
 * Builds ION command 0x36 whose whole data is the decoded hex idFichero, with nothing else
 * appended.
 */
package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

class ValidateUpdateAndCheckRequest(idFichero : String) : IonRequest() {
    init {
        cmd = CMD
        data = hexToByteArray(idFichero)
        compose()
    }

    companion object {
        const val CMD: Byte = 0x36.toByte()
    }
}
