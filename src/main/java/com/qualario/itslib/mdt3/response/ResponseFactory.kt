/*
 * Turns a raw received byte array into a typed response. The bytes are parsed once with
 * Frame40.fromRaw only to read the source type and command. The code then dispatches on the source
 * type first and the command second, and hands the original raw array to the chosen class's own
 * fromRaw. Only the temperature, incidence and actual-state parsers receive the injected
 * Decrypter. An unparseable frame, an unrecognised type or command, or a parser that throws an
 * Exception yields null, and the exception goes to the logger.
 */
package com.qualario.itslib.mdt3.response

import com.qualario.itslib.Logger
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.ican.AckResponseIcan
import com.qualario.itslib.mdt3.response.ican.DateTimeResponse
import com.qualario.itslib.mdt3.response.ican.FirmwareUploadResponseIcan
import com.qualario.itslib.mdt3.response.ican.FirmwareVersionResponseIcan
import com.qualario.itslib.mdt3.response.ican.NackResponseIcan
import com.qualario.itslib.mdt3.response.ican.ReporteOnlineResponseIcan
import com.qualario.itslib.mdt3.response.ion.AckResponseIon
import com.qualario.itslib.mdt3.response.ion.ActualPositionResponse
import com.qualario.itslib.mdt3.response.ion.ConfigVersionResponse
import com.qualario.itslib.mdt3.response.ion.IpPublicResponse
import com.qualario.itslib.mdt3.response.ion.LinkedDevicesResponseIon
import com.qualario.itslib.mdt3.response.ion.LinkedDevicesThirdResponseIon
import com.qualario.itslib.mdt3.response.ion.NackResponseIon
import com.qualario.itslib.mdt3.response.its.AckResponse
import com.qualario.itslib.mdt3.response.its.ActualStateResponse
import com.qualario.itslib.mdt3.response.its.FirmwareVersionResponse
import com.qualario.itslib.mdt3.response.its.GetAdjustParamsResponse
import com.qualario.itslib.mdt3.response.its.GetDateTimeResponse
import com.qualario.itslib.mdt3.response.its.GetLabModeResponse
import com.qualario.itslib.mdt3.response.its.GetLocationResponse
import com.qualario.itslib.mdt3.response.its.IncidenceRecordsResponse
import com.qualario.itslib.mdt3.response.its.NackResponse
import com.qualario.itslib.mdt3.response.its.TemperatureRecordsResponse
import com.qualario.itslib.mdt3.response.mti.AckResponseMTi
import com.qualario.itslib.mdt3.response.mti.FirmwareResponseMTi
import com.qualario.itslib.mdt3.response.mti.LinkedDevicesResponse
import com.qualario.itslib.mdt3.response.mti.LinkedDevicesThirdResponse

/**
 * The logger receives exceptions caught in make; the decrypter is passed unchanged to three
 * parsers in the wireless-probe branch.
 */
class ResponseFactory(private val logger: Logger, private val decrypter: Decrypter) {

    /**
     * raw is passed as is both to Frame40.fromRaw and to the selected parser.
     */
    fun make(raw: ByteArray): Frame40Response? {
        // Stays null unless a branch below assigns it; null is how unknown combinations reach the
        // caller.
        var response: Frame40Response? = null
        try {
            // When fromRaw returns null the block is skipped and make returns null. The parsed
            // frame supplies only sourceType and cmd, and each branch parses raw again through its
            // own class.
            Frame40.fromRaw(raw)?.let {
                // Source type 0x00. For example, sourceType 0 with cmd 0x57 becomes a
                // LinkedDevicesResponse; 0x57 is the command byte that LinkNewDeviceRequest,
                // UnlinkDeviceRequest and LinkedDevicesRequest send.
                if (it.sourceType == DevicesTypeHex.TYPE_MTIS.num.toByte()) {
                    when (it.cmd) {
                        // Three command bytes share one acknowledgement parser.
                        0x0B.toByte(), 0x30.toByte(), 0x45.toByte() -> {
                            response = AckResponseMTi.fromRaw(raw)
                        }
                        0x57.toByte() -> {
                            response = LinkedDevicesResponse.fromRaw(raw)
                        }
                        0x9.toByte() -> {
                            response = FirmwareResponseMTi.fromRaw(raw)
                        }
                        // 0x5D is the command byte sent by LinkThirdDeviceRequest and
                        // UnlinkThirdDeviceRequest.
                        0x5D.toByte() -> {
                            response = LinkedDevicesThirdResponse.fromRaw(raw)
                        }
                    }
                } else if (it.sourceType == DevicesTypeHex.TYPE_WIRELESS_PROBE.num.toByte()) {
                    when (it.cmd) {
                        0x01.toByte() -> {
                            response = GetDateTimeResponse.fromRaw(raw)
                        }
                        0x02.toByte() -> {
                            response = GetLabModeResponse.fromRaw(raw)
                        }
                        0x03.toByte() -> {
                            response = GetLocationResponse.fromRaw(raw)
                        }
                        0x04.toByte() -> {
                            // Only these three parsers take the decrypter. With FakeDecrypter
                            // injected, its decrypt returns the bytes it is given.
                            response = TemperatureRecordsResponse.fromRaw(
                                raw,
                                decrypter
                            )
                        }
                        0x05.toByte() -> {
                            response = IncidenceRecordsResponse.fromRaw(
                                raw,
                                decrypter
                            )
                        }
                        0x07.toByte() -> {
                            response = ActualStateResponse.fromRaw(
                                raw,
                                decrypter
                            )
                        }
                        0x08.toByte() -> {
                            response = GetAdjustParamsResponse.fromRaw(raw)
                        }
                        0x09.toByte() -> {
                            response = FirmwareVersionResponse.fromRaw(raw)
                        }
                        // 0x0E and 0x45 map to the same type, as they do in the 0x0F source-type
                        // branch below.
                        0x0E.toByte(), 0x45.toByte() -> {
                            response = AckResponse.fromRaw(raw)
                        }
                        0x0F.toByte() -> {
                            response = NackResponse.fromRaw(raw)
                        }
                    }
                } else if (it.sourceType == DevicesTypeHex.TYPE_WIRELESS_HUB_SPI.num.toByte()) {
                    when (it.cmd) {
                        0x0B.toByte(), 0x45.toByte() -> {
                            response = AckResponseMTi.fromRaw(raw)
                        }
                    }
                } else if (it.sourceType == DevicesTypeHex.TYPE_WIRELESS_CAN_BRIDGE.num.toByte()) {
                    when (it.cmd) {
                        0x0D.toByte(), 0x45.toByte() -> {
                            response = AckResponseIcan.fromRaw(raw)
                        }
                        0x46.toByte() -> {
                            response = NackResponseIcan.fromRaw(raw)
                        }
                        0x40.toByte() -> {
                            response = FirmwareUploadResponseIcan.fromRaw(raw)
                        }
                        0x4a.toByte() -> {
                            response = FirmwareVersionResponseIcan.fromRaw(raw)
                        }
                        0x4e.toByte() -> {
                            response = ReporteOnlineResponseIcan.fromRaw(raw)
                        }
                        // Both 0x0f and 0x46 produce a NackResponseIcan.
                        0x0f.toByte() -> {
                            response = NackResponseIcan.fromRaw(raw)
                        }
                        0x49.toByte() -> {
                            response = DateTimeResponse.fromRaw(raw)
                        }
                    }
                } else if (it.sourceType == DevicesTypeHex.TYPE_ION.num.toByte()) {
                    when (it.cmd) {
                        0x01.toByte() -> {
                            response = ConfigVersionResponse.fromRaw(raw)
                        }
                        0x04.toByte() -> {
                            response = ActualPositionResponse.fromRaw(raw)
                        }
                        0x09.toByte() -> {
                            // Fully qualified because the imported FirmwareVersionResponse is the
                            // one from the its package; this call uses the ion class of the same
                            // name.
                            response = com.qualario.itslib.mdt3.response.ion.FirmwareVersionResponse.fromRaw(raw)
                        }
                        0x31.toByte() -> {
                            response = NackResponseIon.fromRaw(raw)
                        }
                        0x30.toByte() -> {
                            response = AckResponseIon.fromRaw(raw)
                        }
                        0x52.toByte() -> {
                            response = IpPublicResponse.fromRaw(raw)
                        }
                        0x57.toByte() -> {
                            response = LinkedDevicesResponseIon.fromRaw(raw)
                        }
                        0x5D.toByte() -> {
                            response = LinkedDevicesThirdResponseIon.fromRaw(raw)
                        }
                    }
                } else if (it.sourceType == DevicesTypeHex.TYPE_WIRELESS_ION_HUB.num.toByte()) {
                    when (it.cmd) {
                        0x0E.toByte(), 0x45.toByte() -> {
                            response = AckResponse.fromRaw(raw)
                        }
                    }
                } else if (
                    it.sourceType == DevicesTypeHex.TYPE_WIRELESS_PROBE_HUB.num.toByte()
                    || it.sourceType == DevicesTypeHex.TYPE_WIRELESS_DOOR_SENSOR.num.toByte()
                    || it.sourceType == DevicesTypeHex.TYPE_COOLER.num.toByte()
                    || it.sourceType == DevicesTypeHex.TYPE_TERMOTEL.num.toByte()
                    || it.sourceType == DevicesTypeHex.TYPE_ST0.num.toByte()
                    || it.sourceType == DevicesTypeHex.TYPE_MODEM.num.toByte()
                    || it.sourceType == DevicesTypeHex.TYPE_GPS.num.toByte()
                    || it.sourceType == DevicesTypeHex.TYPE_BLUETOOTH.num.toByte()
                    || it.sourceType == DevicesTypeHex.TYPE_WIRELESS_HUB.num.toByte()
                    || it.sourceType == DevicesTypeHex.TYPE_EXPANDER.num.toByte()
                ) {
                    // Known source types without a parsed response
                }
            }
        } catch (t: Exception) {
            // Only Exception subclasses are caught, so an Error propagates. Every assignment is
            // the last step of its branch, so a throw leaves response null.
            logger.e(t)
        }
        // Null means an unparseable frame, an unhandled source type or command, or a caught
        // exception.
        return response
    }
}
