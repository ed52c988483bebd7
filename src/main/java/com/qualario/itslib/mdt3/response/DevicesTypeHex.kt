/*
 * Lists the device type codes that ResponseFactory compares, as bytes, against a frame's
 * sourceType; code 0x08 has no entry here.
 */
package com.qualario.itslib.mdt3.response

enum class DevicesTypeHex(val num: Int) {
    TYPE_MTIS(0x00),
    TYPE_TERMOTEL(0x01),
    TYPE_ST0(0x02),
    TYPE_MODEM(0x03),
    TYPE_GPS(0x04),
    TYPE_BLUETOOTH(0x05),
    TYPE_WIRELESS_HUB(0x06),
    TYPE_EXPANDER(0x07),
    TYPE_WIRELESS_PROBE(0x09),
    TYPE_COOLER(0x0A),
    TYPE_WIRELESS_HUB_SPI(0x0B),
    TYPE_WIRELESS_DOOR_SENSOR(0x0C),
    TYPE_WIRELESS_CAN_BRIDGE(0x0D),
    TYPE_ION(0x0E),
    TYPE_WIRELESS_ION_HUB(0x0F),
    TYPE_WIRELESS_PROBE_HUB(0x10)
}
