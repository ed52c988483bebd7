/*
 * Presets source, target and sequence to 0; type 0 is TYPE_MTIS in DevicesTypeHex.
 */
package com.qualario.itslib.mdt3.request.mti

import com.qualario.itslib.mdt3.request.Frame40Request

open class MTiRequest : Frame40Request() {

    init {
        setSourceType(0)
        setSource(0)
        setTargetType(0)
        setTarget(0)
        setSeq(0)
    }
}
