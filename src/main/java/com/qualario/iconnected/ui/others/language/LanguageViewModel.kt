/*
 * Holds the language screen's state read from the injected Preferences: license, description and
 * the selected language code, which saveLang updates both in preferences and in LiveData.
 */
package com.qualario.iconnected.ui.others.language

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.logger.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

class LanguageViewModel : ViewModel(), KoinComponent {
    private val logger: Logger by inject()
    private val preferences: Preferences by inject()

    val deviceLicense = MutableLiveData<String>()

    val deviceDescription = MutableLiveData<String>()

    val selectedLang = MutableLiveData<String>()

    init {
         // postValue hands values to the main thread later, so observers receive them after init
         // has returned.
         deviceLicense.postValue(preferences.deviceLicense)
         deviceDescription.postValue(preferences.deviceDescription)
         selectedLang.postValue(preferences.lang)
    }

    fun saveLang(lang: String) {
        preferences.lang = lang
        selectedLang.value = lang
    }
}
