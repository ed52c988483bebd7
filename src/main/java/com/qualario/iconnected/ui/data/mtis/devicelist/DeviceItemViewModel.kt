/*
 * Copies the id, type and associated hub alias of one DevicesLink at construction, so later
 * changes to that device don't show here.
 */
package com.qualario.iconnected.ui.data.mtis.devicelist

import androidx.lifecycle.ViewModel

import com.qualario.lib.agstermlib.protocol.p40.respuesta.DevicesLink

class DeviceItemViewModel (
    device: DevicesLink
) : ViewModel() {

    val idDevice = device.idDevice
    val typeDevices = device.typeDevices
    val aliasHubAsociado = device.aliasHubAsociado

}
