/*
 * Fills the LiveData fields of one flowmeter list row from a DeviceFlowmeter so a data-bound
 * layout can observe them; bind sets name, location, serialnumber and levelIcon.
 */
package com.qualario.iconnected.ui.connection.flowmeter.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.R
import com.qualario.iconnected.model.flowmeter.DeviceFlowmeter

class FlowmeterDeviceItemViewModel : ViewModel() {
    var icon = MutableLiveData<Int>()
    val name = MutableLiveData<String>()
    val location = MutableLiveData<String>()
    val serialnumber = MutableLiveData<String>()
    var connected = MutableLiveData<Boolean>()
    var wired = MutableLiveData<Boolean>()
    var levelIcon = MutableLiveData<Int>()

    fun bind(deviceFlowmeter: DeviceFlowmeter) {
        val flowMeterDevice = deviceFlowmeter.flowMeterDevice
        // Without a flowMeterDevice, name is cleared.
        if (flowMeterDevice != null) {
            name.value = "PGN " + flowMeterDevice.id
        } else {
            name.value = ""
        }

        location.value = deviceFlowmeter.mac

        // The serial number is the MAC address read as a hexadecimal number, zero-padded to 13 digits
        val serial = deviceFlowmeter.mac.replace(":", "").toLong(16)
        // This pads to at least 13 digits; a six-byte value can reach 15 decimal digits, and that
        // is kept whole.
        val format = "%013d"
        val serialNumber = String.format(format, serial)

        serialnumber.value = serialNumber

        // Levels 0 to 3 pick signal1 to signal4; any other level, negative ones included, falls
        // through to signal5.
        levelIcon.value = when (deviceFlowmeter.level) {
            0 -> R.drawable.signal1
            1 -> R.drawable.signal2
            2 -> R.drawable.signal3
            3 -> R.drawable.signal4
            else -> R.drawable.signal5
        }
    }
}
