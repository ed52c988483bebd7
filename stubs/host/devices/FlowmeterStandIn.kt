package devices

/**
 * Stand-in flowmeter, see BleDevice: it only advertises (Flags first, then manufacturer data for
 * company 0xFFFF: type, serial 63288 and five counters, all little-endian). Change its counters
 * and call advertise() to send them again.
 */
class FlowmeterStandIn(mac: String) : BleDevice(mac, "Flowmeter") {
    var fuelUsed = 1520
    var idle = 35_250
    var optima = 1200
    var overload = 12_500
    var cheat = 0

    override fun scanRecord() = byteArrayOf(2, 0x01, 0x06) + manufacturerData(0xFFFF,
        byteArrayOf(1, 0x38, 0xF7.toByte()) + listOf(fuelUsed, idle, optima, overload, cheat).flatMap { littleEndian(it) })

    private fun littleEndian(value: Int) = (0..3).map { (value shr (8 * it)).toByte() }
}
