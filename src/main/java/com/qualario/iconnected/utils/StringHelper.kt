package com.qualario.iconnected.utils

import android.content.Context
import androidx.annotation.StringRes

/**
 * Gives view models the app's strings without holding an activity.
 */
class StringHelper(private val context: Context) {
    fun getString(@StringRes id: Int): String = context.getString(id)
}
