package com.qualario.itslib.mdt3.request.its

/**
 * Request for the device clock; answered by GetDateTimeResponse.
 */
class GetDateTimeRequest : ItsRequest() {
    init {
        cmd = 0x01.toByte()
        compose()
    }
}
