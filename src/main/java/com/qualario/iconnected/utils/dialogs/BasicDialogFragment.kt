/*
 * Shows an AlertDialog whose title, message, icon and up to three buttons come from fragment
 * arguments written by newInstance. onCreateDialog reads those arguments back into an
 * AlertDialog.Builder. It then wires the buttons to a Callback found on the target fragment or the
 * host activity, and that Callback receives the fragment's tag so one host can tell several
 * dialogs apart. Optional values are stored only when they differ from their defaults, and a
 * missing or empty value leaves that part out of the dialog.
 */
package com.qualario.iconnected.utils.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.qualario.iconnected.R

open class BasicDialogFragment: DialogFragment() {

    /**
     * Bundle keys shared by newInstance, which writes them, and the builder methods, which read
     * them back.
     */
    companion object {
        private const val INTENT_KEY_RES_ID_TITLE = "INTENT_KEY_RES_ID_TITLE"
        private const val INTENT_KEY_RES_ID_MESSAGE = "INTENT_KEY_RES_ID_MESSAGE"
        private const val INTENT_KEY_RES_ID_ICON = "INTENT_KEY_RES_ID_ICON"
        private const val INTENT_KEY_RES_ID_POSITIVE_BUTTON = "INTENT_KEY_RES_ID_POSITIVE_BUTTON"
        private const val INTENT_KEY_RES_ID_NEGATIVE_BUTTON = "INTENT_KEY_RES_ID_NEGATIVE_BUTTON"
        private const val INTENT_KEY_RES_ID_NEUTRAL_BUTTON = "INTENT_KEY_RES_ID_NEUTRAL_BUTTON"

        /**
         * Message and positive text are always stored. Title, icon and the other two buttons are
         * stored only when they differ from their defaults, so the reader treats a missing key as
         * not set.
         */
        @JvmStatic
        fun newInstance(
            title: CharSequence,
            message: CharSequence = "",
            icon: Int = R.color.transparent,
            positiveButtonText: CharSequence,
            negativeButtonText: CharSequence = "",
            neutralButtonText: CharSequence = ""
        ): BasicDialogFragment {
            val fragment = BasicDialogFragment()
            val args = Bundle().apply {
                putCharSequence(INTENT_KEY_RES_ID_MESSAGE, message)
                putCharSequence(INTENT_KEY_RES_ID_POSITIVE_BUTTON, positiveButtonText)

                if (title != "") {
                    putCharSequence(INTENT_KEY_RES_ID_TITLE, title)
                }
                if (icon != R.color.transparent) {
                    putInt(INTENT_KEY_RES_ID_ICON, icon)
                }
                if (negativeButtonText != "") {
                    putCharSequence(INTENT_KEY_RES_ID_NEGATIVE_BUTTON, negativeButtonText)
                }
                if (neutralButtonText != "") {
                    putCharSequence(INTENT_KEY_RES_ID_NEUTRAL_BUTTON, neutralButtonText)
                }
            }
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Implemented by the target fragment or, failing that, the host activity. Each method gets the
     * dialog's tag, or an empty string if it has none.
     */
    interface Callback {
        fun onDialogPositiveButtonClicked(tag: String)
        fun onDialogNegativeButtonClicked(tag: String)
        fun onDialogNeutralButtonClicked(tag: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.basic_dialog_fragment, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = createBasicDialogBuilder()
        configCustomDialogBuilder(builder)

        return builder.create()
    }

    private fun createBasicDialogBuilder(): AlertDialog.Builder {
        var builder = AlertDialog.Builder(requireActivity())
        val title = arguments?.getCharSequence(INTENT_KEY_RES_ID_TITLE) ?: ""
        if (title != "") {
            builder = builder.setTitle(title)
        }
        val message = arguments?.getCharSequence(INTENT_KEY_RES_ID_MESSAGE) ?: ""
        if (message != "") {
            builder = builder.setMessage(message)
        }
        // A missing key reads as 0, which is why 0 means no icon here.
        val icon = arguments?.getInt(INTENT_KEY_RES_ID_ICON) ?: 0
        if (icon != 0) {
            builder = builder.setIcon(icon)
        }

        return builder
    }

    /**
     * Throws, and so aborts onCreateDialog, when neither the target fragment nor the activity
     * implements Callback.
     */
    private fun configCustomDialogBuilder(builder: AlertDialog.Builder) {
        val callback: Callback
        if (targetFragment is Callback) {
            callback = targetFragment as Callback
        } else if (activity is Callback) {
            callback = activity as Callback
        } else {
            throw Exception("Activity or fragment must implement BasicDialogFragment.Callback")
        }

        val positiveBT = arguments?.getCharSequence(INTENT_KEY_RES_ID_POSITIVE_BUTTON) ?: ""
        if (positiveBT != "") {
            // The positive handler only notifies the callback, while the negative and neutral
            // handlers call the callback first and then dismiss.
            builder.setPositiveButton(positiveBT) { _, _ ->
                callback.onDialogPositiveButtonClicked(tag ?: "")
            }
        }
        val negativeBT = arguments?.getCharSequence(INTENT_KEY_RES_ID_NEGATIVE_BUTTON) ?: ""
        if (negativeBT != "") {
            builder.setNegativeButton(negativeBT) { dialog, _ ->
                callback.onDialogNegativeButtonClicked(tag ?: "")
                dialog?.dismiss()
            }
        }
        val neutralBT = arguments?.getCharSequence(INTENT_KEY_RES_ID_NEUTRAL_BUTTON) ?: ""
        if (neutralBT != "") {
            builder.setNeutralButton(neutralBT) { dialog, _ ->
                callback.onDialogNeutralButtonClicked(tag ?: "")
                dialog?.dismiss()
            }
        }
    }

}
