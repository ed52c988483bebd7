/*
 * Holds the display state for one device row. bind copies a BtDevice's name and address into
 * LiveData, then sets the selected flag and both text-colour resource ids from the selection.
 */
package com.qualario.iconnected.ui.connection.mtis.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.R
import com.qualario.iconnected.model.bluetooth.BtDevice

class MtiDeviceItemViewModel : ViewModel() {
    val deviceName = MutableLiveData<String>()
    val deviceAddress = MutableLiveData<String>()
    val deviceNameTextColor = MutableLiveData<Int>()
    val addressTextColor = MutableLiveData<Int>()
    val isItemSelected = MutableLiveData<Boolean>()

    fun bind(device: BtDevice, isSelected: Boolean) {
        deviceName.value = device.name
        deviceAddress.value = device.address
        setItemSelected(isSelected)
    }

    /**
     * The colour LiveData hold resource ids, not colour values. Selected rows get the platform
     * black id, and unselected rows get the app's own black id.
     */
    private fun setItemSelected(isSelected: Boolean) {
        isItemSelected.value = isSelected
        if (isSelected) {
            deviceNameTextColor.value = android.R.color.black
            addressTextColor.value = android.R.color.black
        } else {
            deviceNameTextColor.value = R.color.black
            addressTextColor.value = R.color.black
        }
    }
}
