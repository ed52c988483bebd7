/*
 * Adds iCan device discovery to the common BLE transport contract.
 */
package com.qualario.iconnected.handler

import com.qualario.iconnected.model.ican.DeviceIcan
import io.reactivex.Observable

interface BLEHandlerIcan : BLEHandler {
    fun scan(): Observable<DeviceIcan>
}
