/*
 * Adds ITS device discovery to the common BLE transport contract.
 */
package com.qualario.iconnected.handler

import com.qualario.iconnected.model.its.DeviceIts
import io.reactivex.Observable

interface BLEHandlerIts: BLEHandler {
    fun scan(): Observable<DeviceIts>
}
