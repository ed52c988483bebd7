/*
 * Holds the display values for one row in the device list, filled by bind from a DeviceIts. If
 * itsDevice is null, only levelIcon is updated, and the other fields keep whatever they held
 * before.
 */
package com.qualario.iconnected.ui.connection.its.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.R
import com.qualario.iconnected.model.its.DeviceIts

class ItsDeviceItemViewModel : ViewModel() {

    var icon = MutableLiveData<Int>()

    val name = MutableLiveData<String>()

    val location = MutableLiveData<String>()

    var connected = MutableLiveData<Boolean>()

    var wired  = MutableLiveData<Boolean>()

    var levelIcon  = MutableLiveData<Int>()

    fun bind(device: DeviceIts) {
        device.itsDevice?.let { itsDevice ->
            icon.value = if (itsDevice.wired) {
                R.drawable.ic_its_color_cable
            } else {
                R.drawable.ic_its_color_bateria
            }
            // For example, certificate true and id 7 gives "iTS 7", and certificate false gives
            // "STi 7".
            name.value = "${if (itsDevice.certificate) "iTS" else "STi"} ${itsDevice.id}"
            location.value = itsDevice.deviceLocation?.toString(Charsets.UTF_8) ?: ""
            // This is the inverse of isTabletConn, so it is true when that flag is false.
            connected.value = !itsDevice.isTabletConn
            wired.value = itsDevice.wired
        }
        // Levels 0 to 3 map to signal1 through signal4. Any other value, including negatives and
        // values above 3, shows signal5.
        levelIcon.value = when (device.level) {
            0 -> R.drawable.signal1
            1 -> R.drawable.signal2
            2 -> R.drawable.signal3
            3 -> R.drawable.signal4
            else -> R.drawable.signal5
        }
    }
}
