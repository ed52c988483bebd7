/*
 * Builds ION command 0x01 with the caller's bytes as its data, unchanged.
 */
package com.qualario.itslib.mdt3.request.ion

class ConfigRequest(requireData: ByteArray) : IonRequest() {
    init {
        cmd = 0x01.toByte()
        data = requireData
        compose()
    }
}
