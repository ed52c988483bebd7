/*
 * Immutable description of a dialog; only the title resource must be given, and every other field
 * has a default.
 */
package com.qualario.iconnected.ui.others.dialogs

import com.qualario.iconnected.R

data class DialogModel(
    val enablePositiveButton: Boolean = false,
    val titleId: Int,
    val icon: Int = R.color.transparent,
    val tag: Tag = Tag.GENERAL_BLOCKING_DIALOG,
    val progress: Int = SHOW_NO_PROGRESS,
    val autoHide: Boolean = false
) {
    enum class Tag {
        GENERAL_BLOCKING_DIALOG,
        FIRMWARE_UPDATE,
        FIRMWARE_VALIDATE
    }

    companion object {
        /**
         * Progress value for a dialog with no progress shown; -1 below marks indeterminate
         * progress.
         */
        const val SHOW_NO_PROGRESS = 0
        const val PROGRESS_INDETERMINATE = -1
    }
}
