/*
 * Adds ion device discovery to the common BLE transport contract.
 */
package com.qualario.iconnected.handler

import com.qualario.iconnected.model.ion.DeviceIon
import io.reactivex.Observable

interface BLEHandlerIon : BLEHandler {
    fun scan(): Observable<DeviceIon>
}
