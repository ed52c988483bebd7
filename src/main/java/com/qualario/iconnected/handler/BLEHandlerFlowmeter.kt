/*
 * Adds flowmeter discovery to the common BLE transport contract.
 */
package com.qualario.iconnected.handler

import com.qualario.iconnected.model.flowmeter.DeviceFlowmeter
import io.reactivex.Observable

interface BLEHandlerFlowmeter: BLEHandler {
    fun scan(): Observable<DeviceFlowmeter>
}
