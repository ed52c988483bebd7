/*
 * Base response that holds a parsed Frame40, with a shared helper that undoes a byte shuffle. The
 * helper picks one of three schemes from the first byte, rebuilds the other bytes into a new array
 * of the same length, and copies the first byte last.
 */
package com.qualario.itslib.mdt3.response

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.toUnsigned

open class Frame40Response(val frame40: Frame40) {

    companion object {
        /**
         * Restores the original byte order of shuffled data.
         * The first byte selects the scheme and is kept as is.
         */
        fun unshuffle(data: ByteArray): ByteArray {
            if (data.isEmpty())
                return ByteArray(0)

            val result = ByteArray(data.size)
            // The unsigned first byte modulo 3 picks the scheme; for example, 0x82 = 130 gives
            // mode 1.
            val dataMode = data[0].toUnsigned().toInt() % 3

            when (dataMode) {
                1 -> {
                    // Mode 1 reverses the order: byte i moves to size - i, with odd i copied and
                    // even i bit-inverted. For size 5, data[1] goes to result[4] and inverted
                    // data[2] goes to result[3].
                    for (i in 1 until data.size) {
                        if (i % 2 != 0) {
                            result[data.size - i] = data[i]
                        } else {
                            result[data.size - i] = data[i].toUnsigned().inv().toByte()
                        }
                    }
                }
                2 -> {
                    // With an even size the last byte has no partner and is inverted alone; size 6
                    // gives pairs (1,2) and (3,4) plus index 5.
                    val halfDataSize = if (data.size % 2 == 0) {
                        result[data.size - 1] = data[data.size - 1].toUnsigned().inv().toByte()
                        data.size / 2
                    } else {
                        data.size / 2 + 1
                    }

                    for (i in 1 until halfDataSize) {
                        // Pairs keep their positions: the first byte is inverted and the second
                        // copied.
                        result[2 * i - 1] = data[2 * i - 1].toUnsigned().inv().toByte()
                        result[2 * i] = data[2 * i]
                    }
                }
                else -> {
                    val halfDataSize = if (data.size % 2 == 0) {
                        result[data.size - 1] = data[data.size - 1]
                        data.size / 2
                    } else {
                        data.size / 2 + 1
                    }

                    for (i in 1 until halfDataSize) {
                        // Mode 0 swaps each pair, inverting the byte that moves down; a leftover
                        // last byte is copied as is.
                        result[2 * i - 1] = data[2 * i].toUnsigned().inv().toByte()
                        result[2 * i] = data[2 * i - 1]
                    }
                }
            }

            // When the size is 1 no loop runs, so the result is a plain copy.
            result[0] = data[0]
            return result
        }
    }
}
