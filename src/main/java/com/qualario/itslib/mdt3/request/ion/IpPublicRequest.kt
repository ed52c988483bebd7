package com.qualario.itslib.mdt3.request.ion

/**
 * Request for the ION public IP; answered by IpPublicResponse.
 */
class IpPublicRequest : IonRequest() {
    init {
        cmd = 0x52.toByte()
        compose()
    }
}
