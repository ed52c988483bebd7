/*
 * Saves firmware binaries fetched from a server into the app's internal files folder, naming each
 * file from the firmware's name and version. saveNewFirmware builds that name, hands the bytes to
 * FilesUtils, and runs the preferences step only after a successful write. The folder helpers
 * resolve paths under the internal and downloads roots and log them, and the logger comes from
 * Koin injection.
 */
package com.qualario.iconnected.model.ican.firmware

import android.content.Context

import com.qualario.iconnected.repository.firebase.model.FirmwareAtServer
import com.qualario.iconnected.utils.FilesUtils
import com.qualario.iconnected.utils.logger.Logger

import java.io.File

import org.koin.core.KoinComponent
import org.koin.core.inject

class FirmwareManager : KoinComponent {
    private val logger: Logger by inject()


    private fun getAppFolder() = File(FilesUtils.getInternalFilesPath()).also {
        logger.d("getAppFolder ${it.absolutePath}")
    }


    private fun getDownloadsFolder() = File(FilesUtils.getDownloadsFilesPath()).also {
        logger.d("getDownloadsFolder ${it.absolutePath}")
    }

    private fun getFileInAppFolder(fileName: String): File = File(getAppFolder(), fileName).also {
        logger.d("getFileInAppFolder ${it.absolutePath}")
    }


    /**
     * Creates AGS_TSM/old under the downloads root if it is missing and returns the named file
     * inside it.
     */
    private fun getFileInDownloads(fileName: String): File {
        val path = FilesUtils.getDownloadsFilesPath() +
                File.separator + "AGS_TSM" + File.separator + "old"

        File(path).apply {
            mkdirs()
        }.also {
            return File(it, fileName)
        }
    }

    private fun changePointForUnderscore(string: String): String {
        return string.replace(Regex("\\."), "_").toLowerCase()
    }

    private fun createFirmwareFileName(firmware: FirmwareAtServer): String {
        // A null version is written as the text null; for example, name ican with version 1.2.3
        // gives ican_1_2_3.bin.
        return "${firmware.name}_${firmware.version?.let { changePointForUnderscore(it) }}.bin"
    }

    private fun updateFirmwarePreferences(firmware: FirmwareAtServer) {
        logger.d("updateFirmwarePreferences $firmware")
        when (firmware.name) {
            "ican" -> {
                createFirmwareFileName(firmware)
            }
        }
    }

    /**
     * The file lands directly in the internal files root, and a failed save returns false without
     * touching preferences.
     */
    fun saveNewFirmware(inputStream: ByteArray, firmware: FirmwareAtServer, context: Context):Boolean {
        val newFile = File(FilesUtils.getInternalFilesPath(), createFirmwareFileName(firmware))
        return if (FilesUtils.saveFile(inputStream, newFile, context)) {
            updateFirmwarePreferences(firmware)
            true
        } else false
    }
}
