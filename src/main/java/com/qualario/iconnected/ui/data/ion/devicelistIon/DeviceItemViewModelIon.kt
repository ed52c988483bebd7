/*
 * Wraps one linked device's id, type and associated hub alias as read-only strings for row data
 * binding.
 */
package com.qualario.iconnected.ui.data.ion.devicelistIon

import com.qualario.itslib.mdt3.response.ion.DevicesLink

class DeviceItemViewModelIon(device: DevicesLink) {

    val idDevice: String = device.idDevice
    val typeDevices: String = device.typeDevices
    val aliasHubAsociado: String = device.aliasHubAsociado
}
