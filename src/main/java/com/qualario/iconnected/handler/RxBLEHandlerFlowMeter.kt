/*
 * Turns a live BLE scan into a stream of flowmeter devices, keeping only results whose scan record
 * has manufacturer data under id 0xFFFF. Inside flatMap each result is either wrapped in one
 * DeviceFlowmeter or dropped by returning an empty Observable. The payload comes from the raw
 * advertisement bytes by fixed offsets, not from the parsed manufacturer record.
 */
package com.qualario.iconnected.handler

import android.content.Context
import android.net.wifi.WifiManager
import com.qualario.iconnected.model.flowmeter.DeviceFlowmeter
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.toHexString
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class RxBLEHandlerFlowMeter(private val context: Context) : RxBLEHandler(context), BLEHandlerFlowmeter, KoinComponent {

    private val logger: Logger by inject()

    /**
     * Built from the same context passed to the base class; each handler instance owns its own
     * client.
     */
    private val rxBleClient: RxBleClient = RxBleClient.create(context)

    override fun scan(): Observable<DeviceFlowmeter> {
        return rxBleClient.scanBleDevices(
                ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build()
        )
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // With 4 levels the result runs from 0 to 3.
                    val signalStrength =
                            WifiManager.calculateSignalLevel(it.rssi, 4) // using in-built RSSI
                    // Stays null unless every check below passes, and a null here drops the scan
                    // result.
                    var manSpecData: ByteArray? = null
                    it.scanRecord?.let { scanRecord ->
                        if (scanRecord.getManufacturerSpecificData(0xFFFF) != null) {
                            logger.d("scanRecord.deviceName = ${scanRecord.deviceName}")
                            logger.d("bleDevice.name = ${it.bleDevice?.name}")
                            logger.d("bleDevice.mac = ${it.bleDevice?.macAddress}")
                            logger.d("bleDevice.bluetoothDevice.name = ${it.bleDevice?.bluetoothDevice?.name}")
                            val byteArray = scanRecord.bytes
                            byteArray?.let { bArray ->
                                val byteStr = bArray.toHexString()
                                print(byteStr)
                                // Byte 3 is read as a signed value and used as the slice end minus
                                // 3; the guard keeps both index 3 and that end inside the array.
                                // Example: 31 bytes with byte 3 equal to 10 gives indices 7
                                // through 13, so 7 bytes. A value below 4, negative bytes
                                // included, makes an empty range and so an empty array, not null.
                                if (bArray.size > 3 && 3 + bArray[3] < bArray.size) {
                                    manSpecData =
                                            bArray.sliceArray(IntRange(7, 3 + bArray[3]))
                                    print(manSpecData)
                                }
                            }
                        }
                    }
                    // Built only when both the device and the payload exist; a missing name
                    // becomes a single space.
                    val device =
                            it.bleDevice?.let { bleDevice ->
                                manSpecData?.let { manSpecData ->
                                    DeviceFlowmeter(
                                            bleDevice.name ?: " ",
                                            bleDevice.macAddress,
                                            signalStrength,
                                            manSpecData
                                    )
                                }
                            }
                    // Emitting nothing lets flatMap act as a filter, so subscribers see only
                    // matched devices.
                    if (device != null)
                        Observable.just(device)
                    else
                        Observable.empty<DeviceFlowmeter>()
                }
    }
}
