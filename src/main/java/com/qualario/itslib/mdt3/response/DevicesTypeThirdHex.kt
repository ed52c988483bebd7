/*
 * Holds a single type code, TYPE_CAUDALIMETRO at 0x00.
 */
package com.qualario.itslib.mdt3.response

enum class DevicesTypeThirdHex(val num: Int) {
    TYPE_CAUDALIMETRO(0x00)
}
