/*
 * Sets the shared ION header of source type 3 and target type 14, with source, target and sequence
 * 0.
 */
package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.mdt3.request.Frame40Request

open class IonRequest : Frame40Request() {
    init {
        setSourceType(3.toByte())
        setSource(0)
        setTargetType(14.toByte())
        setTarget(0)
        setSeq(0.toByte())
    }
}
