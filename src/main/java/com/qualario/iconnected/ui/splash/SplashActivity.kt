/*
 * Shows the splash layout, then lets the view model's LiveData drive what happens next: a language
 * code re-localizes the activity's resources, and a license state picks the next screen. Both
 * observers are registered before permissions are requested, and splashViewModel.init() is called
 * only once the user accepts them. Navigation runs after a fixed delay, and the splash always
 * finishes itself when it leaves.
 */
package com.qualario.iconnected.ui.splash

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.qualario.iconnected.R
import com.qualario.iconnected.ui.home.HomeLinkedDevice
import com.qualario.iconnected.ui.license.LicenseActivity
import com.qualario.iconnected.utils.goToActivity
import com.qualario.iconnected.utils.log
import com.github.florent37.runtimepermission.kotlin.askPermission
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    private lateinit var splashViewModel: SplashViewModel

    private var licenseEditText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        log(this, "SplashActivity.onCreate")
        // Scoping the provider to this activity means the same SplashViewModel instance survives
        // configuration changes.
        splashViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        splashViewModel.lang.observe(this, Observer<String> {
            // Only a non-empty code is applied.
            if (it.isNotEmpty()) {
                changeLang(it)
            }
        })
        splashViewModel.licenseState.observe(this, Observer<LicenseState> {
            it?.let {
                // NeedInput and Invalid both open the license screen after 2000 ms, Ok opens the
                // linked-device home after 3000 ms, and NeedCheck starts nothing.
                when (it) {
                    LicenseState.NeedInput -> {
                        GlobalScope.launch {
                            delay(2000)
                            goToLicenseActivity()
                        }
                    }
                    LicenseState.NeedCheck -> {

                    }
                    LicenseState.Ok -> {
                        GlobalScope.launch {
                            delay(3000)
                            goToDevicesActivity()
                        }
                    }
                    LicenseState.Invalid -> {
                        GlobalScope.launch {
                            delay(2000)
                            goToLicenseActivity()
                        }
                    }

                }
            }
        })

        // When permissions are declined, only a log line is written and init() is not called.
        askPermission {
            Log.d("DevicesActivity", "Permisos OK")
            splashViewModel.init()
        }.onDeclined {
            Log.d("DevicesActivity", "Permisos NO OK")
        }
    }

    private fun changeLang(langCode: String) {
        log(this, "ConsoleLogger changeLang langCode $langCode")
        val locale = Locale(langCode)
        val config = resources.configuration
        // Edits go to a copy, so the live resources.configuration object is not changed in place.
        val config2 = Configuration(config)
        // Setting the JVM default as well keeps Locale.getDefault() in line with the resources.
        Locale.setDefault(locale)
        config2.setLocale(locale)
        baseContext.resources.updateConfiguration(config2, baseContext.resources.displayMetrics)
    }

    fun goToDevicesActivity() {
        goToActivity(this@SplashActivity, Intent(this@SplashActivity, HomeLinkedDevice::class.java))
        // finish() removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    fun goToLicenseActivity() {
        goToActivity(this@SplashActivity, Intent(this@SplashActivity, LicenseActivity::class.java))
        finish()
    }
}
