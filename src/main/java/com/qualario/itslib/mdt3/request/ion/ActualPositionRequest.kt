/*
 * Builds an ION request that sets only command 0x04, then composes it.
 */
package com.qualario.itslib.mdt3.request.ion

class ActualPositionRequest : IonRequest() {
    init {
        cmd = 0x04.toByte()
        compose()
    }
}
