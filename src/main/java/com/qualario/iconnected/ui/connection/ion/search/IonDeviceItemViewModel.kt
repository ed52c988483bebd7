/*
 * Holds the display state for one row of the ION device list, filled in by bind from a DeviceIon.
 * The name, connection flag and location come from its ionDevice, and the signal icon comes from
 * its level.
 */
package com.qualario.iconnected.ui.connection.ion.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.R
import com.qualario.iconnected.model.ion.DeviceIon

/**
 * Class that represent an item of the list of ION devices
 *
 */
class IonDeviceItemViewModel : ViewModel() {
    var icon = MutableLiveData<Int>()
    val name = MutableLiveData<String>()
    val location = MutableLiveData<String>()
    var connected = MutableLiveData<Boolean>()
    var wired = MutableLiveData<Boolean>()
    var levelIcon = MutableLiveData<Int>()

    fun bind(ion: DeviceIon) {
        // Without an ionDevice, the name, connection flag and location keep whatever an earlier
        // bind set.
        if (ion.ionDevice != null) {
            name.setValue("iON " + ion.ionDevice!!.id)
            connected.setValue(!ion.ionDevice!!.isTabletConn)
            // Location bytes are decoded as UTF-8, and a null location shows as empty text.
            location.setValue(ion.ionDevice!!.vehicleLocation?.let { String(it, Charsets.UTF_8) } ?: "")
        }


        // Levels 0 to 3 select signal1 to signal4; for example, level 2 gives signal3. Any other
        // value, negative or above 3, gives signal5.
        when (ion.level) {
            0 -> {
                levelIcon.setValue(R.drawable.signal1)
            }

            1 -> {
                levelIcon.setValue(R.drawable.signal2)
            }

            2 -> {
                levelIcon.setValue(R.drawable.signal3)
            }

            3 -> {
                levelIcon.setValue(R.drawable.signal4)
            }

            else -> {
                levelIcon.setValue(R.drawable.signal5)
            }
        }
    }
}
