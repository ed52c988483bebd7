/*
 * Keeps a root URL and firmware metadata, and filters the metadata by name; results stay empty
 * until setFirmwaresMetadata replaces the list.
 */
package com.qualario.iconnected.repository

import com.qualario.iconnected.repository.firebase.model.FirmwareAtServer
import com.qualario.iconnected.utils.logger.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

class RestRequester: KoinComponent {

    private val logger: Logger by inject()

    var rootUrl: String? = ""
        set(value) {
            logger.d("setRootUrl $value")
            // Null is stored as an empty string, so reads never yield null.
            field = value ?: ""
        }

    var firmwaresAtServer: List<FirmwareAtServer> = emptyList()
        private set

    fun setFirmwaresMetadata(firmwaresMetadata: List<FirmwareAtServer>) {
        firmwaresAtServer = firmwaresMetadata
    }

    fun getSpecificFileAtServer(deviceType: String): List<FirmwareAtServer> {
        val listToReturn: MutableList<FirmwareAtServer> = mutableListOf()

        firmwaresAtServer.forEach {
            // Case-sensitive exact match; every matching entry is kept, in list order.
            if (it.name == deviceType)
                listToReturn.add(it)
        }
        return listToReturn
     }
}
