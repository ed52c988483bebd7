/*
 * Presets addressing for hub requests: source type 3, target type 11 (TYPE_WIRELESS_HUB_SPI in
 * DevicesTypeHex), and source, target and sequence 0.
 */
package com.qualario.itslib.mdt3.request.mti

import com.qualario.itslib.mdt3.request.Frame40Request

open class HubRequest : Frame40Request() {

    init {
        setSourceType(3)
        setSource(0)
        setTargetType(11)
        setTarget(0)
        setSeq(0)
    }
}
