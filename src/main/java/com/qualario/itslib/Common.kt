/*
 * Top-level helpers for the Frame40 byte format: big-endian reads and writes of 2, 3 and 4 byte
 * values, length-prefixed byte strings, dotted IPv4 text, CRC-16, hex conversion and rounding.
 * Most extensions have a plain-function twin whose @JvmName stops it clashing with the extension,
 * which compiles to the same static signature.
 */
package com.qualario.itslib

fun createApplicationScreenMessage() : String {
    return "Kotlin Rocks"
}

/*
 * Byte helpers of the Frame40 format: multi-byte values are big-endian, as in agstermlib's Trama40.
 */

fun Byte.toUnsigned(): Int = toInt() and 0xFF

/**
 * For example, (-1).toShort() gives 65535.
 */
fun Short.toUnsigned(): Int = toInt() and 0xFFFF

@JvmName("toUnsignedOf")
fun toUnsigned(value: Byte): Int = value.toUnsigned()

@JvmName("toUnsignedOf")
fun toUnsigned(value: Short): Int = value.toUnsigned()

/**
 * Bit 0 is the least significant bit; for example, 0x05 gives true for bits 0 and 2.
 */
fun Byte.bitValue(bit: Int): Boolean = (toInt() shr bit) and 1 == 1

@JvmName("bitValueOf")
fun bitValue(value: Byte, bit: Int): Boolean = value.bitValue(bit)

/**
 * Both bytes must exist. For example, [0x12, 0x34] gives 0x1234, and [0xFF, 0xFE] gives -2.
 */
fun ByteArray.getShort2(start: Int): Short =
    ((this[start].toUnsigned() shl 8) or this[start + 1].toUnsigned()).toShort()

@JvmName("getShort2Of")
fun getShort2(data: ByteArray, startIndex: Int): Short = data.getShort2(startIndex)

/**
 * The result is never negative; for example, [0x01, 0x02, 0x03] gives 66051.
 */
fun ByteArray.getInt3(start: Int): Int =
    (this[start].toUnsigned() shl 16) or (this[start + 1].toUnsigned() shl 8) or this[start + 2].toUnsigned()

@JvmName("getInt3Of")
fun getInt3(data: ByteArray, startIndex: Int): Int = data.getInt3(startIndex)

/**
 * A first byte of 0x80 or above makes the result negative.
 */
fun ByteArray.getInt4(start: Int): Int = (this[start].toUnsigned() shl 24) or getInt3(start + 1)

@JvmName("getInt4Of")
fun getInt4(data: ByteArray, startIndex: Int): Int = data.getInt4(startIndex)

fun Short.toByteArray2(): ByteArray = byteArrayOf((toInt() shr 8).toByte(), toByte())

/**
 * Keeps only the low 24 bits; for example, 0x123456 gives [0x12, 0x34, 0x56].
 */
fun Int.toByteArray3(): ByteArray = byteArrayOf((this shr 16).toByte(), (this shr 8).toByte(), toByte())

fun Int.toByteArray4(): ByteArray = byteArrayOf((this shr 24).toByte()) + toByteArray3()

@JvmName("toByteArray4Of")
fun toByteArray4(value: Int): ByteArray = value.toByteArray4()

/**
 * Reads a length byte at start and the bytes that follow it: (length, bytes).
 */
fun ByteArray.getString(start: Int): Pair<Int, ByteArray> {
    val length = this[start].toUnsigned()
    // A length of 0 gives an empty array, and the next field starts at start + 1 + length. Too few
    // remaining bytes make sliceArray throw.
    return Pair(length, sliceArray(start + 1 until start + 1 + length))
}

@JvmName("getStringOf")
fun getString(data: ByteArray, startIndex: Int): Pair<Int, ByteArray> = data.getString(startIndex)

fun ByteArray.getIp(start: Int): String = (start until start + 4).joinToString(".") { this[it].toUnsigned().toString() }

/**
 * CRC-16/CCITT-FALSE (polynomial 0x1021, initial 0xFFFF), as an unsigned value.
 */
fun ByteArray.crc16(): Int {
    var crc = 0xFFFF
    for (b in this) {
        crc = crc xor (b.toUnsigned() shl 8)
        repeat(8) {
            // Bits above bit 15 pile up during shifting but never affect the lower 16, so one mask
            // at the end is enough. An empty array returns 0xFFFF.
            crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
        }
    }
    return crc and 0xFFFF
}

@JvmName("crc16Of")
fun crc16(data: ByteArray): Int = data.crc16()

/**
 * Reads two characters per byte and drops an odd last one. "0aFF" gives [0x0A, -1], and a non-hex
 * pair throws.
 */
fun String.hexToByteArray(): ByteArray = ByteArray(length / 2) { substring(it * 2, it * 2 + 2).toInt(16).toByte() }

@JvmName("hexToByteArrayOf")
fun hexToByteArray(hex: String): ByteArray = hex.hexToByteArray()

fun ByteArray.toHexString(): String = joinToString("") { "%02X".format(it) }

/**
 * A negative value gives its two's-complement form; for example, -1 gives "FFFFFFFF".
 */
fun Int.decimalAHexadecimal(): String = Integer.toHexString(this).uppercase()

@JvmName("decimalAHexadecimalOf")
fun decimalAHexadecimal(value: Int): String = value.decimalAHexadecimal()

/**
 * Pads but never truncates; for example, 10 with 4 digits gives "000A".
 */
fun Int.decimalAHexadecimalPad(digits: Int): String = decimalAHexadecimal().padStart(digits, '0')

@JvmName("decimalAHexadecimalPadOf")
fun decimalAHexadecimalPad(value: Int, digits: Int): String = value.decimalAHexadecimalPad(digits)

fun decimalAHexadecimalPad(value: String, digits: Int): String = value.toInt().decimalAHexadecimalPad(digits)

/**
 * For example, 1.2345 with 2 decimals scales to 123.45, rounds to 123 and returns 1.23.
 */
fun Double.round(decimals: Int): Double = Math.round(this * Math.pow(10.0, decimals.toDouble())) / Math.pow(10.0, decimals.toDouble())

@JvmName("roundOf")
fun round(value: Double, decimals: Int): Double = value.round(decimals)
