package com.qualario.itslib.mdt3.request

import com.qualario.itslib.mdt3.Frame40

/**
 * A frame to send: the header fields are set, then compose() fills LEN and CRC for raw().
 */
open class Frame40Request : Frame40() {

    fun compose() {
        calcLength()
        calcCrc()
    }

    @JvmName("putSourceType")
    fun setSourceType(sourceType: Byte) {
        this.sourceType = sourceType
    }

    @JvmName("putSource")
    fun setSource(source: Int) {
        this.source = source
    }

    @JvmName("putTargetType")
    fun setTargetType(targetType: Byte) {
        this.targetType = targetType
    }

    @JvmName("putTarget")
    fun setTarget(target: Int) {
        this.target = target
    }

    fun setSeq(seq: Byte) {
        this.seq = seq
    }

    fun setCmd(cmd: Byte) {
        this.cmd = cmd
    }

    fun setData(data: ByteArray) {
        this.data = data
    }
}
