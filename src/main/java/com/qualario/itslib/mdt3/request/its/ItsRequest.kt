/*
 * Sets the shared ITS header of source type 3 and target type 9, with source, target and sequence
 * 0.
 */
package com.qualario.itslib.mdt3.request.its

import com.qualario.itslib.mdt3.request.Frame40Request

open class ItsRequest : Frame40Request() {
    init {
        setSourceType(3.toByte())
        setSource(0)
        setTargetType(9.toByte())
        setTarget(0)
        setSeq(0.toByte())
    }
}
