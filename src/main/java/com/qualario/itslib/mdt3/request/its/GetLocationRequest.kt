package com.qualario.itslib.mdt3.request.its

/**
 * Request for the device location text; answered by GetLocationResponse.
 */
class GetLocationRequest : ItsRequest() {
    init {
        cmd = 0x03.toByte()
        compose()
    }
}
