package com.qualario.itslib.mdt3.request.its

/**
 * Request for the adjust parameters (offset and slope); answered by GetAdjustParamsResponse.
 */
class GetAdjustParamsRequest : ItsRequest() {
    init {
        cmd = 0x08.toByte()
        compose()
    }
}
