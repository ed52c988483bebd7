/*
 * Holds the values shown in one device row, as LiveData that a row layout can bind to. bind copies
 * the name, connected flag and location from a DeviceIcan and maps its level to a signal drawable.
 */
package com.qualario.iconnected.ui.connection.ican.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.R
import com.qualario.iconnected.model.ican.DeviceIcan

class IcanDeviceItemViewModel : ViewModel() {


    var icon: MutableLiveData<Int> = MutableLiveData()
    val name: MutableLiveData<String> = MutableLiveData()
    val location: MutableLiveData<String> = MutableLiveData()
    var connected: MutableLiveData<Boolean> = MutableLiveData()
    var wired: MutableLiveData<Boolean> = MutableLiveData()
    var levelIcon: MutableLiveData<Int> = MutableLiveData()

    fun bind(deviceModel: DeviceIcan) {
        // When icanDevice is null, the name, connected and location fields keep their previous
        // values. Only levelIcon is updated.
        deviceModel.icanDevice?.apply {
            name.value = "iCAN ${this.id}"
            // connected is the negation of isTabletConn, so a device whose isTabletConn is false
            // shows as connected.
            connected.value = !this.isTabletConn
            // A null vehicleLocation yields an empty string rather than null.
            location.value = this.vehicleLocation?.let { String(it) } ?: ""
        }

        // Levels 0 to 3 map to signal1 to signal4, for example level 2 gives signal3. Any other
        // level, such as 4 or -1, gives signal5.
        levelIcon.value = when (deviceModel.level) {
            0 -> R.drawable.signal1
            1 -> R.drawable.signal2
            2 -> R.drawable.signal3
            3 -> R.drawable.signal4
            else -> R.drawable.signal5
        }

    }
}
