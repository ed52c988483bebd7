/*
 * Holds the license screen's data. The stored license and description are loaded from injected
 * Preferences at creation. checkLicense sends them with a device ID to LicenseApi on an IO
 * coroutine. The response is reduced to a LicenseState posted to licenseState, and a successful
 * check also writes the returned password and permissions to preferences.
 */
package com.qualario.iconnected.ui.license

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.LicenseApi
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class LicenseViewModel : ViewModel(), KoinComponent {

    private val logger: Logger by inject()
    private val licenseApi = LicenseApi()
    private val preferences: Preferences by inject()

    private val disposables = CompositeDisposable()

    val licenseState = MutableLiveData<LicenseState>()
    val deviceLicense = MutableLiveData<String>()
    val deviceDescription = MutableLiveData<String>()

    init {
        deviceLicense.value = preferences.deviceLicense
        deviceDescription.value = preferences.deviceDescription
    }

    override fun onCleared() {
        logger.d("onCleared")
        super.onCleared()
        disposables.clear()
    }

    fun checkLicense(deviceId: String, license: String, description: String) {
        val that = this

        // Runs on a background dispatcher, so results are published with postValue rather than by
        // setting value directly.
        GlobalScope.launch(Dispatchers.IO) {
            val licenseResponse = licenseApi.checkLicense(deviceId, license, description)
            logger.d("licenseResponse ok = ${licenseResponse.ok} message = ${licenseResponse.message}")
            if (licenseResponse.ok) {
                // Saving happens before Ok is posted.
                preferences.update(license, description, licenseResponse.password, licenseResponse.permissions)
                that.licenseState.postValue(LicenseState.Ok)
            }
            else if (licenseResponse.networkProblem)
                that.licenseState.postValue(LicenseState.NetworkProblem)
            else
                that.licenseState.postValue(LicenseState.Invalid)
        }
    }

}
