/*
 * Streams nearby devices as DeviceIon from a low-latency BLE scan, passing on only results whose
 * record holds manufacturer data under id 0x59. For each result flatMap slices a payload from the
 * raw advertisement bytes and emits one device, or emits nothing when any check fails. The scan is
 * subscribed on the io scheduler and lasts while subscribed.
 */
package com.qualario.iconnected.handler

import android.content.Context
import android.net.wifi.WifiManager
import com.qualario.iconnected.model.ion.DeviceIon
import com.qualario.iconnected.utils.logger.Logger
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class RxBLEHandlerIon(private val context: Context) : RxBLEHandler(context), BLEHandlerIon, KoinComponent {

    private val logger: Logger by inject()

    private val rxBleClient: RxBleClient = RxBleClient.create(context)

    override fun scan(): Observable<DeviceIon> {
        return rxBleClient.scanBleDevices(
                ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build()
        )
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Five levels, so values run from 0 to 4.
                    val signalStrength =
                            WifiManager.calculateSignalLevel(it.rssi, 5) // using in-built RSSI
                    var manSpecData: ByteArray? = null
                    it.scanRecord?.let { scanRecord ->
                        if (scanRecord.getManufacturerSpecificData(0x59) != null) {
                            logger.d("scanRecord.deviceName = ${scanRecord.deviceName}")
                            logger.d("bleDevice.name = ${it.bleDevice?.name}")
                            logger.d(
                                    "bleDevice.bluetoothDevice.name = ${it.bleDevice?.bluetoothDevice?.name}"
                            )
                            val byteArray = scanRecord.bytes
                            byteArray?.let { bArray ->
                                if (bArray.isNotEmpty() && bArray[0].toInt() < bArray.size) {
                                    manSpecData = bArray.sliceArray(IntRange(4, bArray[0].toInt()))
                                }
                            }
                        }
                    }
                    // Null when either the device or the payload is missing; a missing name falls
                    // back to an empty string.
                    val device =
                            it.bleDevice?.let { bleDevice ->
                                manSpecData?.let { manSpecData ->
                                    DeviceIon(
                                            bleDevice.name ?: "",
                                            bleDevice.macAddress,
                                            signalStrength,
                                            manSpecData
                                    )
                                }
                            }
                    // Returning an empty Observable drops the result, so flatMap filters here.
                    if (device != null)
                        Observable.just(device)
                    else
                        Observable.empty<DeviceIon>()
                }
    }
}
