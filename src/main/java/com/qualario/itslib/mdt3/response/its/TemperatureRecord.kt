/*
 * Holds one decoded temperature record together with its stored CRC.
 */
package com.qualario.itslib.mdt3.response.its

data class TemperatureRecord(val date: Int, val state: Byte, val instantTemp: Double, val crc: Short)
