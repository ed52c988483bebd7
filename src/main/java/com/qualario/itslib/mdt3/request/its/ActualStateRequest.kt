package com.qualario.itslib.mdt3.request.its

/**
 * Request for the current state (date and temperature); answered by ActualStateResponse.
 */
class ActualStateRequest : ItsRequest() {
    init {
        cmd = 0x07.toByte()
        compose()
    }
}
