/*
 * Decides at startup whether the license must be entered, must be checked over the network, or is
 * already accepted, and publishes the result as a LicenseState for the UI to observe. init logs
 * the stored Preferences fields, sets lang at once and then picks one of the three paths. Only the
 * check path calls checkLicense. checkLicense runs licenseApi.checkLicense on an IO thread and
 * turns the response into Ok or Invalid. Every LicenseState update goes through postValue, so it
 * may come from any thread.
 */
package com.qualario.iconnected.ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.LicenseApi

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class SplashViewModel : ViewModel(), KoinComponent {
    private val logger: Logger by inject()
    private val app: App by inject()
    private val licenseApi = LicenseApi()
    private val preferences: Preferences by inject()

    private val disposables = CompositeDisposable()

    val lang = MutableLiveData<String>()
    val licenseState = MutableLiveData<LicenseState>()

    override fun onCleared() {
        logger.d("onCleared")
        super.onCleared()
        disposables.clear()
    }

    /**
     * lang is assigned with setValue, so this must run on the main thread.
     */
    fun init() {
        logger.d("Preferences.lang = ${preferences.lang}")
        logger.d("Preferences.deviceLicense = ${preferences.deviceLicense}")
        logger.d("Preferences.deviceDescription = ${preferences.deviceDescription}")
        logger.d("Preferences.licenseOkDate = ${preferences.licenseOkDate}")
        logger.d("Preferences.needInputLicense = ${preferences.needInputLicense()}")
        logger.d("Preferences.needCheckLicense = ${preferences.needCheckLicense()}")
        lang.value = preferences.lang
        if (preferences.needInputLicense()) {
            licenseState.postValue(LicenseState.NeedInput)
        } else if (preferences.needCheckLicense()) {
            // postValue delivers only the latest pending value. If the check posts its result
            // before the main thread dispatches NeedCheck, observers see only Ok or Invalid.
            licenseState.postValue(LicenseState.NeedCheck)
            checkLicense(app.androidId, preferences.deviceLicense, preferences.deviceDescription)
        } else {
            licenseState.postValue(LicenseState.Ok)
        }
    }

    private fun checkLicense(deviceId: String, license: String, description: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // Only the response's ok flag picks the state. Its message is only logged.
            val response = licenseApi.checkLicense(deviceId, license, description)
            logger.d("licenseResponse ok = ${response.ok} message = ${response.message}")
            if (response.ok) {
                licenseState.postValue(LicenseState.Ok)
            } else {
                licenseState.postValue(LicenseState.Invalid)
            }
        }
    }

}
