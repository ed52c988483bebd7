/*
 * Reads the connected device from the Koin-injected App once, at construction, publishing its id
 * as the title and saving its id and type as the last connected device.
 */
package com.qualario.iconnected.ui.data.ican.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.utils.LocalPreferences

import org.koin.core.KoinComponent
import org.koin.core.inject

class NotificationsViewModel : ViewModel(), KoinComponent {
    private val app: App by inject()
    val titleIcan = MutableLiveData<String>()

    /**
     * Properties initialise in declaration order, so titleIcan already exists here; declared below
     * _text it would still be null inside this block.
     */
    private val _text = MutableLiveData<String>().apply {
        app.deviceIcan?.icanDevice?.let {
            titleIcan.value = it.id.toString()
            LocalPreferences.LAST_DEVICE_CONNECTED       = it.id.toString()
            LocalPreferences.LAST_DEVICE_TYPE_CONNECTED  = it.type.toString()
        }
        value = app.getString(R.string.not_have_incidences)
    }
    val text: LiveData<String> = _text
}
