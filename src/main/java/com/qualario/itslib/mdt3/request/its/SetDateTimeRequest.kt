package com.qualario.itslib.mdt3.request.its

import com.qualario.itslib.toByteArray4

/**
 * Sets the device clock: seconds since 2000-01-01 (4 bytes), then the flag as 0 or 1. The device
 * acknowledges command 0x0B.
 */
class SetDateTimeRequest(seconds2k: Int, flag: Boolean) : ItsRequest() {
    init {
        cmd = 0x0B.toByte()
        data = seconds2k.toByteArray4() + (if (flag) 1 else 0).toByte()
        compose()
    }
}
